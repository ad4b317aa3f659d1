/*
 * Password reset form with account, new password, confirmation and captcha fields. Every edit in
 * any of the four fields reruns updateButtonStates, which enables the captcha and submit buttons
 * from the trimmed values and the counting flag. The captcha button asks FindPasswordPresenter to
 * send a code and starts a 60-second countdown: a Timer thread posts a message each second, and
 * the main-thread handler rewrites the button label until the time runs out and stopCountDown
 * resets the state. Presenter errors come back through showError, and onDestroy stops the timer
 * and clears queued messages.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.FindPasswordPresenter;
import com.evberia.academy.vowifi.android.ui.views.ErrorView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordAcitvity extends BaseActivity implements View.OnClickListener, ErrorView {

    /**
     * remainingMillis is reset to this length on each start and lowered by 1000 on each tick.
     */
    private long captchaIntervalMillis = 60000; // 60s
    private long remainingMillis;

    private String defaultCaptchaLabel = "获取验证码";
    private String remainingLabel = "剩余";

    private Timer countDownTimer;
    private TimerTask countDownTask;

    /**
     * updateButtonStates reads this flag so that edits cannot re-enable the captcha button during
     * a countdown.
     */
    private boolean counting = false;

    String loginActivityName = "NewLoginActivity";

    @Override
    public int getLayoutId() {
        return R.layout.acitivty_findpassword;
    }

    @Override
    public FindPasswordPresenter createPresenter() {
        return new FindPasswordPresenter();
    }

    private EditText accountInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText captchaInput;

    private Button loginButton;
    private Button captchaButton;


    @Override
    public void initView() {
        accountInput = findViewById(R.id.findpassdword_et_account);
        passwordInput = findViewById(R.id.findpassdword_et_password);
        confirmPasswordInput = findViewById(R.id.findpassdword_et_commitpwd);
        captchaInput = findViewById(R.id.findpassword_et_captcha);
        findViewById(R.id.findpassword_iv_return).setOnClickListener(this);
        findViewById(R.id.findpassdword_iv_clear_account).setOnClickListener(this);
        findViewById(R.id.findpassdword_iv_clear_password).setOnClickListener(this);
        findViewById(R.id.findpassdword_iv_clear_commitpwd).setOnClickListener(this);
        loginButton = findViewById(R.id.findpassdword_btn_login);
        captchaButton = findViewById(R.id.findpassword_btn_getcaptcha);
        captchaButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Both buttons start disabled. The watchers are attached after the saved account is filled
        // in, so that prefill does not run updateButtonStates, and the buttons stay disabled until
        // a field is edited.
        loginButton.setEnabled(false);
        captchaButton.setEnabled(false);

        // The saved account name is filled in only when a saved token is present.
        if (!TextUtils.isEmpty(SpUtils.getString(this, "token"))) {
            accountInput.setText(SpUtils.getString(this, "app_user"));
        }

        watchInput(accountInput);
        watchInput(passwordInput);
        watchInput(confirmPasswordInput);
        watchInput(captchaInput);
    }

    /**
     * The flag is set and the button disabled before the first tick. The schedule has no delay and
     * a 1000 ms period, so the first tick fires at once.
     */
    public void startCountDown() {
        remainingMillis = captchaIntervalMillis;
        counting = true;

        captchaButton.setEnabled(false);
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts message 1, and every view change happens in handler
                // on the main thread.
                handler.sendEmptyMessage(1);
            }
        };

        countDownTimer.schedule(countDownTask, 0, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.findpassdword_iv_clear_account:
                accountInput.setText("");
                break;
            case R.id.findpassdword_iv_clear_password:
                passwordInput.setText("");
                break;
            case R.id.findpassdword_iv_clear_commitpwd:
                confirmPasswordInput.setText("");
                break;
            case R.id.findpassword_iv_return:
                finish();
                break;
            case R.id.findpassdword_btn_login:

                // All four values are sent trimmed, and the match between password and
                // confirmation is not checked here.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                String confirmPassword = confirmPasswordInput.getText().toString().trim();
                String captcha = captchaInput.getText().toString().trim();
                ((FindPasswordPresenter) presenter).changePassword(account, password, confirmPassword, captcha);

                break;
            case R.id.findpassword_btn_getcaptcha:
                Log.e("onclike",accountInput.getText().toString());
                if (accountInput.getText().toString().isEmpty()) {
                    ToastUtils.showShort("请输入带区号的沃家固话号码");
                }else {
                    ((FindPasswordPresenter) presenter).sendCaptcha(accountInput.getText().toString().trim());
                    // The countdown starts right after the send request, without waiting for a
                    // reply.
                    startCountDown();
                }
                break;
            default:
                break;
        }
    }

    private void updateButtonStates() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        String captcha = captchaInput.getText().toString().trim();

        // The account gates both buttons. Submit also needs a trimmed password of at least 6
        // characters plus a non-empty confirmation and captcha: 12345 keeps it disabled, while
        // 123456 with any confirmation and captcha enables it.
        if (!TextUtils.isEmpty(account)) {
            if (counting) {
                captchaButton.setEnabled(false);
            } else {
                captchaButton.setEnabled(true);
            }

            // valid
            if (password.length() >= 6 && !TextUtils.isEmpty(confirmPassword) && !TextUtils.isEmpty(captcha)) {
                loginButton.setEnabled(true);
            } else {
                loginButton.setEnabled(false);
            }
        } else {
            loginButton.setEnabled(false);
            captchaButton.setEnabled(false);
        }
    }

    private void watchInput(EditText input) {
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonStates();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The null checks let this run when no countdown is active, as onDestroy may call it.
     */
    private void stopCountDown() {
        counting = false;

        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped first so that no new message arrives, and queued messages are
        // removed next, so handleMessage never touches views after destroy.
        stopCountDown();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 使用 Handler 来更新 UI，这样就避免了跨线程更新 UI 的问题。
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Starting from 60000, the label runs 60s, 59s and so on down to 0s. After the 0s tick
            // the value is -1000, so that tick restores the default label, re-enables the button
            // only if the account is non-empty, and stops the timer.
            captchaButton.setText(remainingLabel + remainingMillis / 1000 + "s");
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                captchaButton.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString().trim()));
                captchaButton.setText(defaultCaptchaLabel);
                stopCountDown();
            }
        }
    };

    private void startActivityAndFinish(Class<?> target) {
        startActivity(new Intent(this, target));
        finish();
    }

    @Override
    public void showError(String errorMessage, int errorType) {
        ToastUtils.showShort(errorMessage);
        // Every error is shown as a toast, and only type 0 also opens NewLoginActivity and closes
        // this screen.
        if (errorType == 0) {
            startActivityAndFinish(NewLoginActivity.class);
        }

    }
}
