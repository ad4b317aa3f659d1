/*
 * Tries a token login at startup: it reads the stored token and user name, sends them through a
 * LoginModel2 created in initialize, and on success replaces the stored token with the one
 * returned. The view only receives a message for each outcome; nothing else is stored or changed
 * here.
 */
package com.evberia.academy.vowifi.android.call;

import android.util.Log;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.impl.LoginModel2;
import com.evberia.academy.vowifi.android.ui.views.PasswordView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.SpUtils;

public class SplashPresenter extends BasePresenter<PasswordView> {

    String tag = "SplashPresenter";
    LoginModel2 tokenModel;

    @Override
    public void initialize() {
        tokenModel = new LoginModel2();
    }

    @Override
    public void loadData() {
    }

    public void autoLogin() {
        // Both values are read from the keys that the login and register screens write.
        String token = SpUtils.getString(view.getContext(), "token");
        String userName = SpUtils.getString(view.getContext(), "app_user");
        tokenModel.login(userName, token, new ResultCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity response) {
                Log.e(tag, "token " + response.toString());
                if (response.success) {
                    // Only the token is refreshed; the user name and the password digest stay as
                    // they were saved.
                    SpUtils.put(view.getContext(), "token", response.data.getToken());
                    view.showMessage("\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT);
                } else {
                    view.showMessage(response.msg, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(String error) {
                view.showMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u6d4b\u5f53\u524d\u7f51\u7edc\u72b6\u6001", Toast.LENGTH_LONG);
            }
        });
    }
}
