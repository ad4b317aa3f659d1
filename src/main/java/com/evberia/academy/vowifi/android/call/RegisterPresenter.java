/*
 * Backs a registration form: it asks a SendOtpModel to send a verification code to a user, and it
 * validates the account, both passwords and the code before handing them to a RegisterModel. Both
 * models are built in initialize, which must run before sendCaptcha or register. register collects
 * at most one validation message and shows it as a short toast at the end, while a request that is
 * actually sent reports through its callback and returns early. A successful registration stores
 * the token, the user name and the lowercase MD5 password digest under the same preference keys
 * the login screen uses.
 */
package com.evberia.academy.vowifi.android.call;

import android.util.Log;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.BaseNetResponse;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.impl.RegisterModel;
import com.evberia.academy.vowifi.android.model.impl.SendOtpModel;
import com.evberia.academy.vowifi.android.ui.views.AccountInfoView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.CryptoUtils;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;

import okhttp3.Call;

public class RegisterPresenter extends BasePresenter<AccountInfoView> {

    private RegisterModel registerModel;
    private SendOtpModel captchaModel;
    private final String tag = "RegisterPresenter";

    @Override
    public void initialize() {
        registerModel = new RegisterModel();
        captchaModel = new SendOtpModel();
    }

    public void sendCaptcha(String user) {
        Log.e(tag, "user " + user);
        // The number 1 is passed through as given; the reply reaches handleResponse only through
        // the onResponse override below.
        captchaModel.sendOtpMessage(user, 1, new NetResponseCallback() {

            public void handleResponse(BaseNetResponse<String> response, int id) {
                if (response.success) {
                    view.showMessage("\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f\uff01", Toast.LENGTH_LONG);
                } else {
                    view.showMessage(response.msg, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(tag, "onError: " + e.getMessage());
                view.showMessage(view.getContext().getString(R.string.network_error), 3);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Unchecked cast: a reply of any other type throws ClassCastException here rather
                // than reaching onError.
                handleResponse((BaseNetResponse) response, id);
            }
        });
    }

    @Override
    public void loadData() {

    }

    public void register() {
        String user = view.getAccount();
        String password1 = view.getPassword();
        String password2 = view.getConfirmPassword();
        String captcha = view.getCaptcha();
        // Stays empty only on the path that sends the request; every rejecting branch sets it
        // before the final toast.
        String msg = "";

        if (user.isEmpty()) {
            msg = view.getContext().getString(R.string.please_input_account);
        } else if (!(!password1.isEmpty() && FormatUtils.isValidPassword(password1)
                && !password2.isEmpty() && FormatUtils.isValidPassword(password2))) {
            msg = view.getContext().getString(R.string.please_input_correct_pass);
        } else {
            Log.e(tag, "register: " + user);
            // Equality is tested only after both passwords are valid, so a mismatch message never
            // hides a format problem.
            if (!password2.equals(password1))
                msg = view.getContext().getString(R.string.two_pass_input_not_equal);
            else if (captcha.isEmpty())
                msg = view.getContext().getString(R.string.please_input_captcha);
            else {
                // Both password arguments receive password2, which at this point equals password1.
                registerModel.register(user, password2, captcha, password2, new ResultCallback<LoginEntity>() {
                    @Override
                    public void onSuccess(LoginEntity response) {
                        if (response.success) {
                            view.showMessage("\u6ce8\u518c\u6210\u529f", Toast.LENGTH_SHORT);
                            SpUtils.put(view.getContext(),"token", response.data.getToken());
                            SpUtils.put(view.getContext(),"app_user", user);
                            SpUtils.put(view.getContext(),"app_pass", CryptoUtils.md5Hex(password2).toLowerCase());
                        } else {
                            view.showMessage(response.msg, 3);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        Log.e(tag, "onError: " + error);
                        view.showMessage(view.getContext().getString(R.string.network_error), 3);
                    }
                });
                // Skips the toast below, because msg is still empty and the outcome is reported by
                // the callback.
                return;
            }
        }
        // Example: the account is filled, the passwords are valid and equal, and the captcha is
        // empty, so msg holds the please_input_captcha string and is shown here.
        ToastUtils.postShort(msg);
    }
}
