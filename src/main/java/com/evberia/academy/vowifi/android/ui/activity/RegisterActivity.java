/*
 * Sign-up screen that collects account, password, confirmation and captcha, passes the work to
 * RegisterPresenter and shows the results it reports back. The captcha button asks the presenter
 * to send a code for the typed account and then locks itself behind a countdown. The register
 * button calls the presenter with no arguments, and the four getters supply the trimmed field text
 * through AccountInfoView. The presenter reports back into the screen through showMessage.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.RegisterPresenter;
import com.evberia.academy.vowifi.android.ui.views.AccountInfoView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToastUtils;

/**
 * 注册: captcha (SMS type 1) with a 60 s countdown, then register. Success returns to the login
 * page, which refills the account from "app_user".
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, AccountInfoView {

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText captchaInput;
    private Button captchaButton;
    /**
     * Holds the latest countdown so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public RegisterPresenter createPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void initView() {
        accountInput = findViewById(R.id.register_et_account);
        passwordInput = findViewById(R.id.register_et_password);
        confirmPasswordInput = findViewById(R.id.register_et_commitpwd);
        captchaInput = findViewById(R.id.register_et_captcha);
        captchaButton = findViewById(R.id.register_btn_getcaptcha);
        // The captcha button is kept in a field because the countdown changes its text and enabled
        // state.
        captchaButton.setOnClickListener(this);
        findViewById(R.id.register_btn_register).setOnClickListener(this);
        findViewById(R.id.register_iv_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_iv_return:
                finish();
                break;
            case R.id.register_btn_getcaptcha:
                // getAccount trims, so an account made only of spaces counts as empty and no code
                // is requested.
                if (getAccount().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.please_input_account));
                } else {
                    ((RegisterPresenter) presenter).sendCaptcha(getAccount());
                    // The countdown starts right after the request, without waiting for the
                    // presenter's answer.
                    startCountDown();
                }
                break;
            case R.id.register_btn_register:
                ((RegisterPresenter) presenter).register();
                break;
            default:
                break;
        }
    }

    private void startCountDown() {
        // The button is disabled first, so a second tap cannot start another timer while one is
        // running.
        captchaButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds: 59999 ms left shows 剩余59s.
                captchaButton.setText("剩余" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // When the time runs out, the button is enabled again and gets back its original
                // label.
                captchaButton.setEnabled(true);
                captchaButton.setText(R.string.btn_get_opt);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps ticks from reaching the button after the screen is gone. The timer is
        // null if no code was ever requested.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getAccount() {
        return accountInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    @Override
    public String getCaptcha() {
        return captchaInput.getText().toString().trim();
    }

    /**
     * Code 0 (Toast.LENGTH_SHORT) is a successful registration and closes this screen; every code
     * shows the message.
     */
    @Override
    public void showMessage(String message, int code) {
        ToastUtils.postShort(message);
        if (code == 0) {
            finish();
        }
    }
}
