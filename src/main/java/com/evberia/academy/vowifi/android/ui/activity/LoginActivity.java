/*
 * Drives one login screen in three modes picked by the intent's login_mode extra. In login_mode it
 * signs in to an existing or newly created account. In add_mode it creates and stores an account
 * and then closes. In modify_mode it edits the stored password of the account passed as
 * advanced_account. Typed accounts lose one leading zero, and stored configs use "+86" plus that
 * account as the user name. Login is asynchronous: loginAccount shows a dialog and calls JRClient,
 * and the JRClient callbacks close the dialog and route to MainActivity on success.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.AppConstants;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.utils.LoginErrorText;
import com.evberia.academy.vowifi.base.mvp.SimpleActivity;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAccountConstants;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements JRClientCallback so that login and state results from the shared JRClient reach this
 * screen while it is registered between onCreate and onDestroy.
 */
public class LoginActivity extends SimpleActivity implements JRClientCallback {
    private EditText etAccount;
    private EditText etPassword;
    private Button btnLogin;
    private Button btnConfig;
    /**
     * Built on the first login attempt and reused afterwards. It is non-cancelable, so it stays up
     * until a client callback dismisses it.
     */
    private CommonDialog loadingDialog;
    /**
     * Account from the advanced_account extra; only modify_mode reads it, to prefill the field and
     * look up the stored password.
     */
    private String advancedAccount;

    /**
     * Expected to be "login_mode", "add_mode" or "modify_mode". Any other value leaves the buttons
     * at their layout defaults and makes submit do nothing.
     */
    private String loginMode;

    private View accountUnderline;
    private View passwordUnderline;

    private ImageView ivClearAccount;
    private ImageView ivClearPassword;
    private TextView tvCancel;

    /**
     * Listeners are attached before the mode switch at the end, so the setText calls made there by
     * modify_mode and fillAccount already fire the text watchers and update the buttons.
     */
    private void initView() {
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        btnConfig = findViewById(R.id.btn_config);

        accountUnderline = findViewById(R.id.view_accunt_underline);
        passwordUnderline = findViewById(R.id.view_pass_underline);

        tvCancel = findViewById(R.id.tv_cancel);

        ivClearAccount = findViewById(R.id.iv_clear_account);
        ivClearPassword = findViewById(R.id.iv_clear_password);

        // 清空输入框
        ivClearAccount.setOnClickListener(v -> {
            etAccount.setText("");
            etAccount.requestFocus();
        });

        ivClearPassword.setOnClickListener(v -> {
            etPassword.setText("");
            etPassword.requestFocus();
        });

        // Sets the clear icons for whatever the fields hold at creation; later changes are handled
        // by the text watchers.
        ivClearAccount.setVisibility(android.text.TextUtils.isEmpty(etAccount.getText().toString().trim()) ?
                View.INVISIBLE : View.VISIBLE);
        ivClearPassword.setVisibility(android.text.TextUtils.isEmpty(etPassword.getText().toString().trim()) ?
                View.INVISIBLE : View.VISIBLE);


        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> onBackPressed());

        btnLogin.setOnClickListener(v -> submit());
        // Opens the per-account settings for the typed number. In add_mode an unknown number is
        // created first so the settings screen has an account to edit. Empty input does nothing.
        btnConfig.setOnClickListener(v -> {
            String account = etAccount.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                return;
            }
            // 去掉开头的0
            if (account.startsWith("0")) {
                // Only one zero is removed, so "00123" becomes "0123".
                account = account.substring(1);
            }
            if (loginMode.equals("add_mode") && !JRAccount.getInstance().getAccountList().contains(account)) {
                createAccount(account);
            }
            openAccountSetting(account);
        });

        tvCancel.setOnClickListener(v -> {
            // 添加模式下跳转到OTP添加账号页面
            if (loginMode.equals("add_mode")) {
                Intent intent = new Intent(this, AddAccountByOTPActivity.class);
                startActivity(intent);
            }
            // Closes this screen in every mode, after starting the OTP page in add_mode.
            finish();
        });
        // 根据焦点改变输入框下方的线
        etAccount.setOnFocusChangeListener((v, hasFocus) ->
                accountUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray));
        etPassword.setOnFocusChangeListener(((v, hasFocus) ->
                passwordUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray)));

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Add and modify modes gate the buttons on stored account config, while login mode
                // gates them on the typed input alone.
                if (loginMode.equals("add_mode") || loginMode.equals("modify_mode")) {
                    updateConfigButton();
                } else {
                    updateLoginButton();
                }
                ivClearAccount.setVisibility(TextUtils.isEmpty(etAccount.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);

                // The account is fixed in modify mode, so its clear icon stays hidden even when
                // the field is non-empty, including after the prefill in initView.
                if (loginMode.equals("modify_mode")) {
                    ivClearAccount.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (loginMode.equals("add_mode") || loginMode.equals("modify_mode")) {
                    updateConfigButton();
                } else {
                    updateLoginButton();
                }
                ivClearPassword.setVisibility(TextUtils.isEmpty(etPassword.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The default branch leaves the layout's button labels and enabled states as they are.
        switch (loginMode) {
            case "modify_mode":
                btnLogin.setText(R.string.save);
                ivBack.setVisibility(View.INVISIBLE);
                tvCancel.setText(R.string.cancel);
                tvCancel.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(advancedAccount)) {
                    etAccount.setText(advancedAccount);
                }

                // The password is filled only when advancedAccount is a stored account. Otherwise
                // the account field keeps the extra's value and the password stays empty.
                selectAccount(advancedAccount);
                // 修改模式下账号不可编辑
                etAccount.setFocusable(false);
                ivClearAccount.setVisibility(View.INVISIBLE);
                etAccount.setFocusableInTouchMode(false);
                break;
            case "login_mode":
                btnLogin.setText(R.string.btn_login);
                tvCancel.setVisibility(View.INVISIBLE);
                ivBack.setVisibility(View.INVISIBLE);
                setupLoginMode();
                break;
            case "add_mode":
                btnLogin.setText(R.string.Add);
                ivBack.setVisibility(View.VISIBLE);
                tvCancel.setText(String.format("%s>>", getString(R.string.add_account_by_opt)));
                tvCancel.setVisibility(View.VISIBLE);

                // Both buttons start disabled here. The text watchers and onResume enable them
                // later through updateConfigButton.
                btnLogin.setEnabled(false);
                btnConfig.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the fields only when the given account is in the account list. A null or unknown
     * account leaves them untouched.
     */
    private void selectAccount(String account) {
        List<String> accountList = JRAccount.getInstance().getAccountList();
        for (String curAccount : accountList) {
            // 账号已存在则填充
            if (TextUtils.equals(account, curAccount)) {
                fillAccount(account);
                break;
            }
        }
    }

    /**
     * Writes the account and its stored password into the fields and colours both underlines as if
     * focused. The password line stays gray when no password is stored.
     */
    private void fillAccount(String account) {
        String password = JRAccount.getInstance().getAccountConfig(account, JRAccountConstants.JRAccountConfigKeyPassword);
        etAccount.setText(account);
        etPassword.setText(password);
        accountUnderline.setBackgroundResource(R.drawable.shape_gradient);
        if (TextUtils.isEmpty(password)) {
            passwordUnderline.setBackgroundResource(R.color.gray);
        } else {
            passwordUnderline.setBackgroundResource(R.drawable.shape_gradient);
        }
    }

    /**
     * Saves the edited password for an existing account and closes the screen. The user name is
     * rewritten as "+86" plus the account ("123" becomes "+86123") and the registration type as
     * "1". An empty account returns silently, while an empty or invalid password shows a toast and
     * keeps the screen open.
     */
    private void saveModifiedAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }

        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        if (!FormatUtils.isValidPassword(password)) {
            ToastUtils.showShort("密码格式错误，为6-16位数字或字母");
            return;
        }
        JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyUserName, "+86" + account);
        JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyPassword, password);
        JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyRegType, String.valueOf(1));
        finish();
    }

    /**
     * Validates the password, stores it with registration type "1", and starts the login. The
     * dialog shown here stays up until onClientLoginResult or onClientStateChange dismisses it.
     */
    private void loginAccount(String account) {
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort("密码不能为空");
            return;
        }
        if (!FormatUtils.isValidPassword(password)) {
            ToastUtils.showShort("密码格式错误，为6-16位数字或字母");
            return;
        }
        showLoadingDialog();
        JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyPassword, password);
        JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyRegType, String.valueOf(1));
        // 结果在onClientLoginResult中回调
        JRClient.getInstance().login(account);

    }

    private void openAccountSetting(String account) {
        Intent intent = new Intent(this, AccountSettingActivity.class);
        intent.putExtra("advanced_account", account);
        // Passes the account as advanced_account, together with a from_which_page value of 1212,
        // to the settings screen.
        intent.putExtra("from_which_page", 1212);
        startActivity(intent);
    }

    /**
     * Writes config only when JRAccount.createAccount reports success: user name "+86" plus the
     * account, and the current password text, which may still be empty at this point. An empty
     * account shows a toast and returns before any creation is tried.
     */
    private void createAccount(String account) {
        if (account.startsWith("0")) {
            account = account.substring(1);
        }
        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.postShortRes(R.string.account_is_null);
            return;
        }
        if (JRAccount.getInstance().createAccount(account)) {
            Map<JRAccountConstants, String> accountConfig = new HashMap<>();
            accountConfig.put(JRAccountConstants.JRAccountConfigKeyUserName, "+86" + account);
            accountConfig.put(JRAccountConstants.JRAccountConfigKeyPassword, password);
            JRAccount.getInstance().setAccountConfig(account, accountConfig);
            // 设置用户ID策略并应用配置
            MtcCliDb.Mtc_CliDbSetUserIdPolicy(1);
            MtcCliDb.Mtc_CliDbApplyAll();
            // Outside add_mode, a toast asks the user to configure the new account through the
            // config button.
            if (!loginMode.equals("add_mode")) {
                ToastUtils.postShort("请点击配置按钮配置账号信息");
            }

        }
    }

    /**
     * Enables config for any non-empty account. The main button is enabled only when that account
     * is already stored with auth name, registration IP and SIP port all non-empty, and disabled
     * otherwise. Because onResume also calls this, the check runs again after returning from the
     * settings screen.
     */
    private void updateConfigButton() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        List<String> accountList = JRAccount.getInstance().getAccountList();
        if (account.startsWith("0")) {
            account = account.substring(1);
        }
        btnConfig.setEnabled(!TextUtils.isEmpty(account));
        // 账号已配置鉴权名、注册地址和端口时才可提交
        if (accountList.contains(account)) {
            JRAccount infoObj = JRAccount.getInstance();
            String authName = infoObj.getAccountConfig(account, JRAccountConstants.JRAccountConfigKeyAuthName);
            String regIp = infoObj.getAccountConfig(account, JRAccountConstants.JRAccountConfigKeyRegIp);
            String sipPort = infoObj.getAccountConfig(account, JRAccountConstants.JRAccountConfigKeySipPort);
            if (!TextUtils.isEmpty(authName) && !TextUtils.isEmpty(regIp) && !TextUtils.isEmpty(sipPort)) {
                btnLogin.setEnabled(true);
                return;
            }
        }

        btnLogin.setEnabled(false);
    }


    /**
     * In login mode both buttons need a non-empty account and a password accepted by
     * FormatUtils.isValidPassword. The account is not zero-stripped for this check.
     */
    private void updateLoginButton() {
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        boolean isEnable = !TextUtils.isEmpty(account) && FormatUtils.isValidPassword(password);
        btnLogin.setEnabled(isEnable);
        btnConfig.setEnabled(isEnable);
    }

    /**
     * Hides the config button in release builds. With no stored accounts, the main button is
     * relabelled Add and both buttons are disabled. Otherwise the last logged-in account, saved by
     * onClientLoginResult, is filled in if it is still in the list.
     */
    private void setupLoginMode() {
        if (AppConstants.IS_RELEASE) {
            btnConfig.setVisibility(View.GONE);
        } else {
            btnConfig.setVisibility(View.VISIBLE);
        }
        // 获取最后一次登录的账号
        String lastLoginUser = SpUtils.getString(this, "last_login_user");
        // With no saved last user, both buttons start disabled until typing enables them.
        if (TextUtils.isEmpty(lastLoginUser)) {
            btnConfig.setEnabled(false);
            btnLogin.setEnabled(false);
        }
        List<String> accountList = JRAccount.getInstance().getAccountList();
        if (accountList.isEmpty()) {
            btnLogin.setText(R.string.Add);

            btnConfig.setEnabled(false);
            btnLogin.setEnabled(false);
            tvCancel.setVisibility(View.GONE);
        } else {

            // Non-release builds that have stored accounts go straight to the account list and
            // finish this screen.
            if (!AppConstants.IS_RELEASE) {
                Intent intent = new Intent(this, AccountListActivity.class);
                startActivity(intent);
                finish();
            }

            for (String account : accountList) {
                if (lastLoginUser.equals(account)) {
                    fillAccount(account);
                    break;
                }
            }
        }
    }

    /**
     * Routes the main button by mode, using the account with one leading zero removed.
     */
    private void submit() {
        String account = etAccount.getText().toString().trim();
        if (account.startsWith("0")) {
            account = account.substring(1);
        }

        switch (loginMode) {
            case "add_mode":
                // Creates the account only if it is absent, then validates the password and
                // overwrites user name, password and registration type. The same path therefore
                // also updates an existing entry.
                if (!JRAccount.getInstance().getAccountList().contains(account)) {
                    createAccount(account);
                }

                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShort("密码不能为空");
                    return;
                }
                if (!FormatUtils.isValidPassword(password)) {
                    ToastUtils.showShort("密码格式错误，为6-16位数字或字母");
                    return;
                }
                JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyUserName, "+86" + account);
                JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyPassword, password);
                JRAccount.getInstance().setAccountConfig(account, JRAccountConstants.JRAccountConfigKeyRegType, String.valueOf(1));
                // Reached only after a valid password, so the event with code 117 is posted only
                // once the config has been written.
                EventBus.getDefault().post(new ConnectionEvent(117));
                finish();
                break;
            case "login_mode":
                // Stays empty unless the typed account matches a stored one.
                String hasAccount = "";
                List<String> accountList = JRAccount.getInstance().getAccountList();
                // With an empty list the account is created, but no login starts in this call.
                if (accountList.isEmpty()) {
                    createAccount(account);
                } else {
                    for (String curAccount : accountList) {
                        if (account.equals(curAccount)) {
                            hasAccount = curAccount;
                            break;
                        }
                    }
                    // 账号不存在则先创建
                    if (TextUtils.isEmpty(hasAccount)) {
                        createAccount(account);
                    }
                    // Runs whether the account was found or just created. loginAccount still
                    // validates the password before any login starts.
                    loginAccount(account);
                }
                break;
            case "modify_mode":
                saveModifiedAccount(account);
                break;
            default:
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_logining)
                    .setCancelable(false)
                    .create();
        }
        loadingDialog.show();
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so both client callbacks
     * can call it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        switch (loginMode) {
            case "add_mode":
            case "login_mode":
                break;
            default:
        }
    }

    @Override
    public void onClientInitResult(boolean result, int resultDetails) {
    }

    /**
     * On success, opens MainActivity, stores the client's current account as last_login_user for
     * setupLoginMode, and closes this screen. In both cases the dialog is dismissed and a success
     * or failure toast is posted.
     */
    @Override
    public void onClientLoginResult(boolean result, int reason) {
        dismissLoadingDialog();
        String msg = "";
        if (result) {
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // 保存最后一次登录的账号
            SpUtils.put(this, "last_login_user", JRClient.getInstance().getCurAccount());
            finish();
            msg = "登录成功";
        } else {
            msg = "登录失败";
        }
        ToastUtils.postShort(msg);
    }

    @Override
    public void onClientLogoutResult() {
    }

    /**
     * reason is mapped to a message, and an empty message shows no toast. Every state change dismisses
     * the loading dialog.
     */
    @Override
    public void onClientStateChange(int state, int reason) {
        String msg = LoginErrorText.getLoginErrorMessage(reason, this);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
        dismissLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Both extras are read before initView, because its mode switch and listeners compare
        // loginMode.
        advancedAccount = getIntent().getStringExtra("advanced_account");
        loginMode = getIntent().getStringExtra("login_mode");
        initView();

        // Paired with removeCallback in onDestroy, so results stop reaching this activity once it
        // is destroyed.
        JRClient.getInstance().addCallback(this);
    }

    @Override
    protected void onDestroy() {
        JRClient.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the stored config again each time the screen returns to the front, for example
        // after the settings screen opened by the config button.
        if (loginMode.equals("add_mode") || loginMode.equals("modify_mode")) {
            updateConfigButton();
        }
    }
}
