/*
 * Form for getting an account from a phone number and a one-time code. The code and submit buttons
 * call requestOtp and startAutoConfig on the AutoConfigPresenter, and input is read back through
 * getPhoneNumber and getOtpCode. The enabled state of both buttons is recomputed from the
 * presenter's checkPhoneNumber, checkOtpCode and isCountdownRunning on every edit, and once more
 * in onCreate. showCountdown and resetOtpButton switch the code button between a disabled timer
 * label and its normal enabled label. A link swaps this screen for the manual one.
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

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.AutoConfigPresenter;
import com.evberia.academy.vowifi.android.ui.views.RegisterView;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;

public class AddAccountByOTPActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private EditText phoneEdit;
    private EditText otpEdit;
    private Button getAccountButton;
    private Button getOtpButton;

    private View accountUnderline;
    private View passUnderline;

    private TextView cancelText;

    private ImageView clearPhoneIcon;
    private ImageView clearOtpIcon;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_account_by_otp;
    }

    public AutoConfigPresenter createPresenter() {
        return new AutoConfigPresenter();
    }

    public BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void initView() {
        phoneEdit = findViewById(R.id.et_phonenubmer);
        otpEdit = findViewById(R.id.et_otp);
        getAccountButton = findViewById(R.id.btn_get_account);
        getOtpButton = findViewById(R.id.btn_get_otp);
        getOtpButton.setOnClickListener(this);
        getAccountButton.setOnClickListener(this);

        accountUnderline = findViewById(R.id.view_accunt_underline);
        passUnderline = findViewById(R.id.view_pass_underline);

        cancelText = findViewById(R.id.tv_cancel);
        // The link text is the manual-add string followed by ">>".
        cancelText.setText(String.format("%s>>", getString(R.string.add_account_manaully)));
        cancelText.setOnClickListener(this);

        clearOtpIcon = findViewById(R.id.iv_clear_otp);
        clearPhoneIcon = findViewById(R.id.iv_clear_phone);
        clearPhoneIcon.setOnClickListener(this);
        clearOtpIcon.setOnClickListener(this);

        View backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);

        // Each clear icon starts hidden when its field is empty. INVISIBLE rather than GONE keeps
        // the icon's space in the layout.
        clearOtpIcon.setVisibility(TextUtils.isEmpty(getOtpCode()) ? View.INVISIBLE : View.VISIBLE);
        clearPhoneIcon.setVisibility(TextUtils.isEmpty(getPhoneNumber()) ? View.INVISIBLE : View.VISIBLE);

        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused field gets the gradient underline and the unfocused one gets plain
                // gray.
                accountUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray);
            }
        });
        otpEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passUnderline.setBackgroundResource(hasFocus ? R.drawable.shape_gradient : R.color.gray);
            }
        });
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The isCountdownRunning term stops typing from re-enabling the code button while
                // showCountdown holds it disabled.
                getOtpButton.setEnabled(((AutoConfigPresenter) presenter).checkPhoneNumber(true)
                        && !((AutoConfigPresenter) presenter).isCountdownRunning());
                // This watcher passes false to both checks, while the code field's watcher passes
                // true to both. The flag's meaning lives in the presenter.
                getAccountButton.setEnabled(((AutoConfigPresenter) presenter).checkPhoneNumber(false)
                        && ((AutoConfigPresenter) presenter).checkOtpCode(false));
                clearPhoneIcon.setVisibility(TextUtils.isEmpty(getPhoneNumber()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        otpEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the submit button depends on the code, so this watcher leaves the code
                // button alone.
                getAccountButton.setEnabled(((AutoConfigPresenter) presenter).checkPhoneNumber(true)
                        && ((AutoConfigPresenter) presenter).checkOtpCode(true));
                clearOtpIcon.setVisibility(TextUtils.isEmpty(getOtpCode()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showCountdown(String time) {
        // For example, a time of "59" shows "59" followed by the Second string. The button stays
        // disabled because the phone watcher also checks isCountdownRunning.
        getOtpButton.setText(String.format("%s%s", time, getString(R.string.Second)));
        getOtpButton.setEnabled(false);
    }

    @Override
    public void resetOtpButton() {
        // Enables the button whatever the current phone number is; the next phone edit recomputes
        // it through the watcher.
        getOtpButton.setText(R.string.btn_get_opt);
        getOtpButton.setEnabled(true);
    }

    @Override
    public String getPhoneNumber() {
        return phoneEdit.getText().toString().trim();
    }

    @Override
    public String getOtpCode() {
        return otpEdit.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_otp:
                ((AutoConfigPresenter) presenter).requestOtp();
                break;
            case R.id.btn_get_account:
                ((AutoConfigPresenter) presenter).startAutoConfig();
                break;
            // The manual screen is started and this one finished, so the two screens replace each
            // other instead of stacking.
            case R.id.tv_cancel:
                Intent intent = new Intent(this, AddAccountManuallyActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_clear_phone:
                // Clearing fires the phone watcher, which updates both buttons and hides the icon;
                // focus then goes back to the field.
                phoneEdit.setText("");
                phoneEdit.requestFocus();
                break;
            case R.id.iv_clear_otp:
                otpEdit.setText("");
                otpEdit.requestFocus();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, by which point initView must have looked up the buttons, or
        // these calls throw NullPointerException. The starting state of the code button leaves out
        // the countdown check.
        getOtpButton.setEnabled(((AutoConfigPresenter) presenter).checkPhoneNumber(false));
        getAccountButton.setEnabled(((AutoConfigPresenter) presenter).checkPhoneNumber(false)
                && ((AutoConfigPresenter) presenter).checkOtpCode(false));
    }
}
