/*
 * Drives the change-password screen: three trimmed password fields gate a submit button, and the
 * presenter pulls their values through the getters when the button is tapped. The presenter calls
 * back into showLoading, hideLoading, showCurrentAccount and onPasswordChanged. A successful
 * change closes the main and settings screens and opens the login screen, so the user has to sign
 * in again. A link on the screen opens password recovery instead.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ModifyPasswordPresenter;
import com.evberia.academy.vowifi.android.ui.views.ProfileView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.ActivityStack;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;

/**
 * 修改密码
 */

public class ModifyPassActivity extends BaseActivity implements View.OnClickListener, ProfileView {
    private TextView currentAccountView;
    private EditText newPassInput;
    private EditText confirmPassInput;
    private EditText oldPassInput;
    /**
     * Created lazily on the first showLoading and reused after that, so repeated submits share one
     * dialog.
     */
    private CommonDialog loadingDialog;
    private Button modifyButton;

    /**
     * Re-checks the button after every edit, so all three inputs must be bound for the button to
     * follow each of them.
     */
    private void bindTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Values are trimmed, so spaces alone never count. Old and confirm passwords need at least 6
     * characters, while the new password only has to be non-empty. For example, old "12345", new
     * "a" and confirm "123456" keep the button disabled because the old password has 5 characters.
     */
    private void updateButtonState() {
        String newPass = newPassInput.getText().toString().trim();
        String initPass = confirmPassInput.getText().toString().trim();
        String oldPass = oldPassInput.getText().toString().trim();
        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(initPass) || TextUtils.isEmpty(oldPass)
                || oldPass.length() < 6 || initPass.length() < 6) {
            modifyButton.setEnabled(false);
        } else {
            modifyButton.setEnabled(true);
        }
    }

    @Override
    public void showCurrentAccount(String account) {
        // The account value is shown after a fixed label prefix.
        currentAccountView.setText("当前账户：" + account);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_pass;
    }

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));
        currentAccountView = findViewById(R.id.tv_current_account);
        confirmPassInput = findViewById(R.id.editText_confirm_pass);
        newPassInput = findViewById(R.id.editText_new_pass);
        oldPassInput = findViewById(R.id.editText_old_pass);
        findViewById(R.id.tv_forget_pass).setOnClickListener(this);
        CustomToolbar customToolbar = findViewById(R.id.custom_toolbar);
        customToolbar.setTitle(R.string.advanced_modify_pass);
        customToolbar.setLeftIcon(R.drawable.back);
        customToolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                ModifyPassActivity.this.onBackPressed();
            }

            @Override
            public void onSearch(String text) {

            }

            @Override
            public void onRightIconClick() {

            }
        });
        // The button starts disabled because every field is empty until the watchers below report
        // input.
        modifyButton = findViewById(R.id.btn_modify);
        modifyButton.setOnClickListener(this);
        modifyButton.setEnabled(false);
        bindTextWatcher(newPassInput);
        bindTextWatcher(confirmPassInput);
        bindTextWatcher(oldPassInput);
    }

    @Override
    public String getOldPassword() {
        return oldPassInput.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return newPassInput.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_modify:
                ((ModifyPasswordPresenter) presenter).changePassword();
                break;
            case R.id.tv_forget_pass:
                startActivity(new Intent(this, FindPasswordAcitvity.class));
                break;
        }
    }

    @Override
    public String getConfirmPassword() {
        return confirmPassInput.getText().toString().trim();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new CommonDialog.Builder(this)
                    .setLayoutId(R.layout.dialog_logining)
                    .setCancelable(false)
                    .create();

        }
        // The progress tip is hidden on every show, because the same dialog layout is shared with
        // the login screen.
        loadingDialog.findView(R.id.tv_progress_tip).setVisibility(View.GONE);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPasswordChanged() {
        // Closing these screens first means that going back from the login screen cannot return to
        // a session that used the old password.
        ActivityStack.getInstance().finishByClass(MainActivity.class);
        ActivityStack.getInstance().finishByClass(AppSettingActivity.class);
        startActivity(new Intent(this, NewLoginActivity.class));
        finish();
    }
}
