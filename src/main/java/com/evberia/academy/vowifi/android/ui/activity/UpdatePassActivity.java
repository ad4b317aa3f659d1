/*
 * Password-change screen that reads old, new and confirm passwords and leaves checking and
 * submitting them to ModifyPasswordPresenter, which pulls the values through the ProfileView
 * getters and calls back. The commit button triggers changePassword, and the forgot-password link
 * opens FindPasswordAcitvity. On success, onPasswordChanged sends the user to NewLoginActivity.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.ModifyPasswordPresenter;
import com.evberia.academy.vowifi.android.ui.views.ProfileView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;

public class UpdatePassActivity extends BaseActivity implements View.OnClickListener, ProfileView {


    private TextView userTextView;
    private EditText oldPwdEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {
        // The getters below read these fields, so initView has to run before the presenter asks
        // for any value.
        userTextView = findViewById(R.id.update_tv_user);
        oldPwdEdit = findViewById(R.id.update_ed_oldpwd);
        newPwdEdit = findViewById(R.id.update_ed_newpwd);
        confirmPwdEdit = findViewById(R.id.update_ed_commitpwd);

        findViewById(R.id.update_tv_findPassword).setOnClickListener(this);
        findViewById(R.id.update_btn_commit).setOnClickListener(this);
    }

    @Override
    public ModifyPasswordPresenter createPresenter() {
        return new ModifyPasswordPresenter();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tv_findPassword:
                navigateTo(FindPasswordAcitvity.class);
                break;
            case R.id.update_btn_commit:
                ((ModifyPasswordPresenter) presenter).changePassword();
                break;
        }
    }

    /**
     * Starts the given screen without extras and leaves this one in place.
     */
    private void navigateTo(Class<?> claxx) {
        Intent intent = new Intent(this, claxx);
        startActivity(intent);
    }

    @Override
    public String getOldPassword() {
        // Each getter trims its field, so surrounding spaces never reach the presenter: " abc "
        // becomes "abc", and a field of blanks becomes an empty string.
        return oldPwdEdit.getText().toString().trim();
    }

    @Override
    public String getNewPassword() {
        return newPwdEdit.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPwdEdit.getText().toString().trim();
    }

    @Override
    public void showCurrentAccount(String account) {
        userTextView.setText(account);
    }

    /**
     * Both loading callbacks are empty, so nothing is shown while the presenter works.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * finish after starting the login screen takes this screen off the back stack, so Back does
     * not return to the old form.
     */
    @Override
    public void onPasswordChanged() {
        navigateTo(NewLoginActivity.class);
        finish();
    }
}
