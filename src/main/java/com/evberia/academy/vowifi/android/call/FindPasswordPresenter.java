/*
 * Drives a password-reset screen: sendCaptcha requests a one-time code for a phone, and
 * changePassword checks the form fields locally before asking FindPasswordModel to reset the
 * password. Server and network outcomes go back through view.showError, with 0 passed only after a
 * successful reset and 1 in the other cases, while local validation failures are shown as a toast
 * instead. On a successful reset the account is saved under the app_user preference key, which
 * ModifyPasswordPresenter.loadData reads. initialize must run before either request method.
 */
package com.evberia.academy.vowifi.android.call;

import android.util.Log;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.BaseNetResponse;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.impl.FindPasswordModel;
import com.evberia.academy.vowifi.android.model.impl.SendOtpModel;
import com.evberia.academy.vowifi.android.ui.views.ErrorView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;

import okhttp3.Call;

public class FindPasswordPresenter extends BasePresenter<ErrorView> {
    private FindPasswordModel findPasswordModel;
    private SendOtpModel captchaModel;
    private String tag = "FindPasswordPresenter";

    @Override
    public void initialize() {
        findPasswordModel = new FindPasswordModel();
        captchaModel = new SendOtpModel();
    }

    public void sendCaptcha(String phone) {
        // The 2 is passed to sendOtpMessage unchanged. A null response shows nothing, a successful
        // one shows a fixed message that the code was sent, and a failed one shows the server's
        // msg.
        captchaModel.sendOtpMessage(phone, 2, new NetResponseCallback() {
            public void handleResponse(BaseNetResponse<String> response, int id) {
                    if (response != null) {
                        if (response.success) {
                            view.showError("验证码发送成功！", 1);
                        } else {
                            view.showError(response.msg, 1);
                        }
                    }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(tag, "onError: " + e.getMessage());
                view.showError(view.getContext().getString(R.string.network_error), 1);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Raw cast: a response object that is not a BaseNetResponse throws
                // ClassCastException here.
                handleResponse((BaseNetResponse)response, id);
            }
        });
    }

    /**
     * Checks run in this order and only the first failure is reported: account empty, password
     * empty, either password invalid or confirmation empty, passwords different, captcha empty.
     */
    public void changePassword(String account, String password, String rePassword, String captcha) {
        // Every failing branch below sets msg and falls through to the toast at the end; only the
        // request path returns early, so every path reaching the toast has set msg.
        String msg = "";
        if (account.isEmpty()) {
            msg = view.getContext().getString(R.string.please_input_account);
        } else if (password.isEmpty()) {
            msg = view.getContext().getString(R.string.please_input_correct_pass);
        } else {
            Log.e(tag, "findPassword");
            Log.e(tag, "findPassword : " + FormatUtils.isValidPassword(password));
            Log.e(tag, "commitPassword : " + FormatUtils.isValidPassword(rePassword));
            // An empty password was already caught above; here both fields must pass
            // FormatUtils.isValidPassword, and an empty confirmation gets the same message as an
            // invalid one.
            if (!FormatUtils.isValidPassword(password) || rePassword.isEmpty()
                    || !FormatUtils.isValidPassword(rePassword)) {
                msg = view.getContext().getString(R.string.please_input_correct_pass);
            } else {
                Log.e(tag, "findPassword");
                if (!rePassword.equals(password)) {
                    msg = view.getContext().getString(R.string.two_pass_input_not_equal);
                } else {
                    if (captcha.isEmpty()) {
                        msg = view.getContext().getString(R.string.please_input_captcha);
                    } else {
                        findPasswordModel.resetPassword(account, password, rePassword, captcha, new ResultCallback<LoginEntity>() {
                            @Override
                            public void onSuccess(LoginEntity data) {
                                if (data.success) {
                                    // Stores the account so the change-password screen can show it
                                    // later.
                                    SpUtils.put(Utils.getAppContext(), "app_user", account);
                                    view.showError("修改密码成功", 0);
                                } else {
                                    view.showError(data.msg, 1);
                                }
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                Log.e(tag, "onFailure: " + errMsg);
                                view.showError(view.getContext().getString(R.string.network_error), 1);
                            }
                        });
                        // Skips the toast, because the callback reports the request's result.
                        return;
                    }

                }
            }
        }

        ToastUtils.postShort(msg);
    }

    @Override
    public void loadData() {

    }
}
