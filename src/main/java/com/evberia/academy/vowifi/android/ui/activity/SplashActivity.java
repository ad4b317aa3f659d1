/*
 * Launch screen that waits on a privacy dialog before anything else runs. Agreeing starts
 * SdkDaemonService and picks the next screen from values read through SpUtils. Declining closes
 * the splash. When a token is stored, the choice is handed to SplashPresenter.autoLogin, and its
 * result comes back through showMessage. Every navigation goes through openAndFinish.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.SplashPresenter;
import com.evberia.academy.vowifi.android.service.SdkDaemonService;
import com.evberia.academy.vowifi.android.ui.views.PasswordView;
import com.evberia.academy.vowifi.android.ui.weidgets.PrivacyDialog;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;

/**
 * 启动页: privacy consent, then the guide on first open, else token auto-login or the login page.
 */
public class SplashActivity extends BaseActivity implements PasswordView {

    private PrivacyDialog privacyDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public SplashPresenter createPresenter() {
        return new SplashPresenter();
    }

    @Override
    public void initView() {
        // The dialog is built and shown each time this screen is created, and both buttons dismiss
        // it before acting.
        privacyDialog = new PrivacyDialog.PrivacyDialogBuilder(this)
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        onAgreed();
                    }
                })
                .setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                        // Declining closes the splash without starting the service or opening
                        // another screen.
                        finish();
                    }
                })
                .create();
        privacyDialog.show();
    }

    /**
     * Starts the SDK initialisation, then picks the first screen.
     */
    private void onAgreed() {
        // The service is started before the next screen is chosen, whichever branch follows.
        startService(new Intent(this, SdkDaemonService.class));
        // A missing "is_first_open" key reads as true, so a fresh install goes to the guide before
        // any token check.
        if (SpUtils.getBoolean(this, "is_first_open", true)) {
            openAndFinish(GuideActivity.class);
        } else if (!TextUtils.isEmpty(SpUtils.getString(this, "token"))) {
            ((SplashPresenter) presenter).autoLogin();
        } else {
            openAndFinish(NewLoginActivity.class);
        }
    }

    /**
     * Auto-login result: LENGTH_SHORT opens main, anything else shows the reason and opens login.
     */
    @Override
    public void showMessage(String message, int code) {
        // Toast.LENGTH_SHORT equals 0, so this branch is taken when the presenter reports code 0.
        if (code == Toast.LENGTH_SHORT) {
            openAndFinish(MainActivity.class);
        } else {
            ToastUtils.postShort(message);
            openAndFinish(NewLoginActivity.class);
        }
    }

    /**
     * Finishing right after starting the target keeps the splash out of the back stack.
     */
    private void openAndFinish(Class<?> target) {
        startActivity(new Intent(this, target));
        finish();
    }
}
