/*
 * Account cancellation screen: it shows the stored user name, enables the commit button only when
 * the name and the typed password are both non-blank, and asks AccountCancelPresenter to submit.
 * getUserName and getPassword return the trimmed field values for the DialerView interface, and
 * showResult receives the outcome. On status 0 it opens the login screen and finishes itself
 * together with any MainActivity and AppSettingActivity on the activity stack.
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
import com.evberia.academy.vowifi.android.call.AccountCancelPresenter;
import com.evberia.academy.vowifi.android.ui.views.DialerView;
import com.evberia.academy.vowifi.android.ui.weidgets.CustomToolbar;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ActivityStack;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;

/**
 * 注销账号
 */
public class CanceUserActivity extends BaseActivity implements View.OnClickListener, DialerView {

    private TextView userNameView;
    private EditText passwordInput;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_canceuser;
    }

    public AccountCancelPresenter createPresenter() {
        return new AccountCancelPresenter();
    }

    public BasePresenter newPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        ToolbarUtils.setupToolbar(this, findViewById(R.id.toolbar));

        userNameView = findViewById(R.id.cancleUser_ed_user);
        passwordInput = findViewById(R.id.cancleUser_ed_pwd);
        commitButton = findViewById(R.id.cancleUser_btn_commit);

        // The name comes only from SpUtils under app_user, and only the password field is watched,
        // so updateCommitButton runs on password edits alone.
        String userName = SpUtils.getString(this, "app_user");
        userNameView.setText(userName);

        CustomToolbar toolbar = findViewById(R.id.custom_toolbar);
        toolbar.setTitle(R.string.unregister);
        toolbar.setLeftIcon(R.drawable.back);
        toolbar.setOnClickLister(new CustomToolbar.OnToolbarClickListener() {
            @Override
            public void onLeftIconClick() {
                onBackPressed();
            }

            @Override
            public void onSearch(String key) {
            }

            @Override
            public void onRightIconClick() {
            }
        });

        commitButton.setOnClickListener(this);
        // Starts disabled and becomes enabled once both fields hold non-blank text.
        commitButton.setEnabled(false);

        watchInput(passwordInput);
    }

    private void watchInput(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both values are trimmed, so input made only of spaces keeps the button disabled; for example
     * "  " trims to empty.
     */
    private void updateCommitButton() {
        String userName = userNameView.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
            commitButton.setEnabled(true);
        } else {
            commitButton.setEnabled(false);
        }
    }

    @Override
    public String getUserName() {
        return userNameView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public void showResult(String desc, int status) {
        ToastUtils.showShort(desc);
        // Any non-zero status only shows the toast and keeps the screen open for another attempt.
        // On success the login screen is started before the stacked screens are finished.
        if (status == 0) {//注销成功返回登录页面
            openActivity(NewLoginActivity.class);
            ActivityStack.getInstance().finishByClass(MainActivity.class);
            ActivityStack.getInstance().finishByClass(AppSettingActivity.class);
            finish();
        }
    }

    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // There is no ClickThrottle check here, unlike the settings screen, so every tap on commit
        // calls submitCancellation.
        if (view.getId() == R.id.cancleUser_btn_commit) {
            ((AccountCancelPresenter) presenter).submitCancellation();
        }
    }
}
