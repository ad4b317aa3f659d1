/*
 * Form for adding an account by name and password. It can also open the full server settings for
 * the typed name, and it links to the OTP screen. The add button goes to the
 * AccountCreatePresenter's addAccount. setConfirmEnabled and close are the SettingsView hooks for
 * setting the add button and ending the screen. Button states are recomputed on each edit: config
 * needs a non-empty account, and add needs a non-empty account and password plus the presenter's
 * hasAccount.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.AccountCreatePresenter;
import com.evberia.academy.vowifi.android.ui.views.SettingsView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;

public class AddAccountManuallyActivity extends BaseActivity implements View.OnClickListener, SettingsView {
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button addButton;
    private Button configButton;
    private TextView otpLinkText;
    private ImageView backIcon;
    private ImageView clearAccountIcon;
    private ImageView clearPasswordIcon;
    private View accountUnderline;
    private View passUnderline;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account_manually;
    }

    public AccountCreatePresenter createPresenter() {
        return new AccountCreatePresenter();
    }

    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        backIcon = findViewById(R.id.iv_back);
        accountEdit = findViewById(R.id.et_account);
        passwordEdit = findViewById(R.id.et_password);
        addButton = findViewById(R.id.btn_add);
        configButton = findViewById(R.id.btn_config);
        otpLinkText = findViewById(R.id.tv_add_account_by_opt);
        clearAccountIcon = findViewById(R.id.iv_clear_account);
        clearPasswordIcon = findViewById(R.id.iv_clear_password);

        accountUnderline = findViewById(R.id.view_accunt_underline);
        passUnderline = findViewById(R.id.view_pass_underline);

        clearAccountIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        configButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        otpLinkText.setOnClickListener(this);

        // Clear icons match whatever text the fields hold when the view is built.
        updateClearIcons();

        // The starting state checks only that the fields are non-empty. hasAccount becomes part of
        // the add-button rule from the first edit on.
        configButton.setEnabled(!getAccount().isEmpty());
        addButton.setEnabled(!getAccount().isEmpty() && !getPassword().isEmpty());

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                accountUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray);
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray);
            }
        });
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Config opens settings for the typed name, so it needs only a non-empty account.
                configButton.setEnabled(!getAccount().isEmpty());
                // All three must hold. For example, account "user1" and password "x" with
                // hasAccount false keeps add disabled.
                addButton.setEnabled(!getAccount().isEmpty() && ((AccountCreatePresenter) presenter).hasAccount()
                        && !getPassword().isEmpty());
                clearAccountIcon.setVisibility(TextUtils.isEmpty(accountEdit.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A password edit leaves the config button alone, since config does not use the
                // password.
                addButton.setEnabled(!getAccount().isEmpty() && ((AccountCreatePresenter) presenter).hasAccount()
                        && !getPassword().isEmpty());
                clearPasswordIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Shows each clear icon only when its trimmed field is non-empty, so a field of spaces keeps
     * its icon hidden.
     */
    private void updateClearIcons() {
        clearAccountIcon.setVisibility(TextUtils.isEmpty(accountEdit.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
        clearPasswordIcon.setVisibility(TextUtils.isEmpty(passwordEdit.getText().toString().trim()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        // Sets the add button directly; the next edit in either field overrides it with the
        // watcher rule.
        addButton.setEnabled(enable);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getAccount() {
        return accountEdit.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adding is handed to the presenter; the screen stays until close is called.
            case R.id.btn_add:
                ((AccountCreatePresenter) presenter).addAccount();
                break;
            case R.id.btn_config:
                openConfig();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_add_account_by_opt:
                // The OTP screen replaces this one rather than stacking, matching the OTP screen's
                // link back here.
                Intent intent = new Intent(this, AddAccountByOTPActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_clear_account:
                // setText fires the account watcher, which also updates both buttons;
                // updateClearIcons then refreshes both icons.
                accountEdit.setText("");
                accountEdit.requestFocus();
                updateClearIcons();
                break;
            case R.id.iv_clear_password:
                passwordEdit.setText("");
                passwordEdit.requestFocus();
                updateClearIcons();
                break;
            default:
                break;
        }
    }

    private void openConfig() {
        // The typed name goes under advanced_account, the same extra key the settings page uses
        // for its advanced links, and from_which_page is set to 1211. This screen stays open
        // underneath.
        Intent intent = new Intent(this, AccountSettingActivity.class);
        intent.putExtra("advanced_account", getAccount());
        intent.putExtra("from_which_page", 1211);
        startActivity(intent);
    }
}
