/*
 * Handles sign-in: an account field and a password field gate the login button, and the presenter
 * reads their trimmed values through getAccount and getPassword when it is tapped. The presenter
 * reports the outcome through showMessage. An error code of 0 opens the main screen and closes
 * this one, while any other code shows the reason as a toast. Clear icons empty a field and focus
 * it, and two links open registration and password recovery.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.LoginPresenter;
import com.evberia.academy.vowifi.android.ui.views.SmsView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;

/**
 * 登录注册界面
 */

public class NewLoginActivity extends BaseActivity implements View.OnClickListener, SmsView {
    String TAG = "NewLoginActivity";
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private CommonDialog loadingDialog;

    private void bindTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateLoginButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void navigateTo(Class<?> mclass) {
        startActivity(new Intent(this, mclass));
    }

    /**
     * A non-empty account and a trimmed password of at least 6 characters enable the button. For
     * example, account "abc" with password " 12345 " trims to 5 characters, so the button stays
     * disabled.
     */
    private void updateLoginButton() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        Log.e(TAG, "checkAccountConfig: " + (TextUtils.isEmpty(account) && TextUtils.isEmpty(password)));

        if (TextUtils.isEmpty(account) || password.length() < 6) {
            loginButton.setEnabled(false);
        } else {
            loginButton.setEnabled(true);
            // The click listener is attached only once the fields qualify, so the button has no
            // handler until the first valid input.
            loginButton.setOnClickListener(this);
        }
    }

    @Override
    public void setAccount(String account) {
        accountInput.setText(account);
    }

    @Override
    public void showMessage(String reason, int errCode) {
        // The dialog is dismissed first in both outcomes so it never stays on screen after a
        // result arrives.
        hideLoading();
        if (errCode == 0) {
            navigateTo(MainActivity.class);
            finish();
        } else {
            ToastUtils.postShort(reason);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void initView() {
        accountInput = findViewById(R.id.et_account);
        passwordInput = findViewById(R.id.et_password);
        loginButton = findViewById(R.id.btn_login);
        // The button starts disabled until the text watchers see valid input.
        loginButton.setEnabled(false);
        findViewById(R.id.iv_clear_account).setOnClickListener(this);
        findViewById(R.id.iv_clear_password).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
        findViewById(R.id.login_tv_findPassword).setOnClickListener(this);
        bindTextWatcher(accountInput);
        bindTextWatcher(passwordInput);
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
    public void onClick(View v) {
        // After the switch, mclass is set only for the two navigation links, and editText only for
        // the two clear buttons.
        Class<?> mclass = null;
        EditText editText = null;
        switch (v.getId()) {
            case R.id.iv_clear_account:
                accountInput.setText("");
                editText = accountInput;
                break;
            case R.id.iv_clear_password:
                passwordInput.setText("");
                editText = passwordInput;
                break;
            case R.id.btn_login:
                ((LoginPresenter) presenter).login();
                // Returns early because login neither navigates nor moves focus.
                return;
            case R.id.login_tv_register:
                mclass = RegisterActivity.class;
                break;
            case R.id.login_tv_findPassword:
                mclass = FindPasswordAcitvity.class;
                break;
            default:
                return;
        }
        // Both stay null only for an unknown id, and the default case has already returned in that
        // case, so editText is non-null whenever this else branch runs.
        if (mclass != null)
            navigateTo(mclass);
        else
            editText.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public void showLoading() {
        // Non-cancelable, so the user cannot dismiss it while the login request is running. It is
        // built once and reused.
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_logining)
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
