/*
 * Settings screen whose toolbar right icon opens feedback and whose three rows open
 * ModifyPassActivity, open CanceUserActivity, or show a dialog. All three rows share this
 * activity's onClick, which is throttled by ClickThrottle, and each screen is started with a plain
 * intent that has no extras. The dialog is built on its first use and kept for later taps.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.view.View;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ClientStatePresenter;
import com.evberia.academy.vowifi.android.ui.views.ContactPickerView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.DrawableTextView;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;

public class AppSettingActivity extends BaseActivity implements View.OnClickListener, ContactPickerView {

    /**
     * Built on the first tap of the logout row and reused, so it is created at most once per
     * activity instance.
     */
    private CommonDialog settingsDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_settings;
    }

    public ClientStatePresenter createPresenter() {
        return new ClientStatePresenter();
    }

    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));

        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setLeftIcon(R.drawable.back);
        // The right icon is the way to the feedback screen.
        toolbar.setRightIcon(R.drawable.edit);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                // The left icon uses onBackPressed, where the add-member screens call finish
                // directly.
                onBackPressed();
            }

            @Override
            public void onSearch(String key) {
            }

            @Override
            public void onRightIconClick() {
                openActivity(FeedbackActivity.class);
            }
        });

        DrawableTextView dtv_app_setting_about = findViewById(R.id.dtv_app_setting_about);
        DrawableTextView dtv_app_setting_version = findViewById(R.id.dtv_app_setting_version);
        DrawableTextView dtv_app_setting_logout = findViewById(R.id.dtv_app_setting_logout);
        dtv_app_setting_about.setOnClickListener(this);
        dtv_app_setting_version.setOnClickListener(this);
        dtv_app_setting_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One throttle covers all three rows, so a quick second tap on any of them is ignored.
        if (ClickThrottle.isRapidClick()) return;

        if (view.getId() == R.id.dtv_app_setting_about) {
            openActivity(ModifyPassActivity.class);
        } else if (view.getId() == R.id.dtv_app_setting_version){
            openActivity(CanceUserActivity.class);
        } else if (view.getId() == R.id.dtv_app_setting_logout){
            showLogoutDialog();
        }
    }

    private void openActivity(Class<?> cls) {
        Intent intent=new Intent(this,cls);
        startActivity(intent);
    }

    private void showLogoutDialog() {
        if (settingsDialog == null) {
            // The two sizes 0.9 and 0.0 go to CommonDialog unchanged, and setCancelable(true) lets
            // the user dismiss the dialog.
            settingsDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dailog_helper_and_privacy)
                    .setSize(0.9f, 0.0f)
                    .setCancelable(true)
                    .create();
        }
        settingsDialog.show();
    }
}
