/*
 * Drives the user center: it shows the stored user name and avatar, logs out of both the JRClient
 * session and the server session, and wipes local credentials. It registers itself with the
 * LoginManager singleton in initialize and unregisters in onDestroy. While registered, the view
 * follows IMS login progress: a reset shows a repairing state, reaching the retry limit shows a
 * failure state, and a successful login restores the normal state. imsLoginFailed keeps the latest
 * of these outcomes for callers.
 */
package com.evberia.academy.vowifi.android.call;

import android.util.Log;

import com.evberia.academy.vowifi.android.model.LoginManager;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.impl.LogoutModel;
import com.evberia.academy.vowifi.android.ui.views.ImportView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;

public class UserCenterPresenter extends BasePresenter<ImportView> implements LoginManager.LoginListener {

    private LogoutModel logoutModel;
    /**
     * Set true only by onRetryLimitReached and cleared by onReset and onLoggedIn, so it reflects
     * the most recent LoginManager event.
     */
    private boolean imsLoginFailed = false;

    @Override
    public void initialize() {
        logoutModel = new LogoutModel();
        // Must be paired with the removal in onDestroy; otherwise the singleton keeps this
        // presenter and its view reachable.
        LoginManager.getInstance().addListener(this);
    }

    @Override
    public void loadData() {
        String userName = SpUtils.getString(Utils.getContext(), "app_user");
        view.setAccountText(userName);
        view.loadAvatar();
    }

    @Override
    public void onReset() {
        Log.e("UserCenterPresenter", "onImsLoginTrying");
        view.showRepairing();
        imsLoginFailed = false;
    }

    public String getAdvancedAccount() {
        return JRClient.getInstance().getCurAccount();
    }

    public void logout() {
        String userName = SpUtils.getString(view.getContext(), "app_user");
        String token = SpUtils.getString(view.getContext(), "token");
        // The local client is logged out before the server request, so this step happens even if
        // that request later fails.
        JRClient.getInstance().logout();
        logoutModel.logout(userName, token, new ResultCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity response) {
                if (response.success) {
                    // showResult gets 0 for success and 1 for failure, both here and in onFailure.
                    view.showResult(0, "\u9000\u51fa\u767b\u5f55\u6210\u529f");
                } else {
                    view.showResult(1, response.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("loginOut", error);
                view.showResult(1, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u6d4b\u5f53\u524d\u7f51\u7edc\u72b6\u6001");
            }
        });
    }

    @Override
    public void onRetryLimitReached() {
        Log.e("UserCenterPresenter", "onImsLoginFailed");
        view.showRepairFailed();
        imsLoginFailed = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginManager.getInstance().removeListener(this);
    }

    @Override
    public void onLoggedIn() {
        Log.e("UserCenterPresenter", "onImsLoginSuccess");
        view.showNormalState();
        imsLoginFailed = false;
    }

    public boolean isImsLoginFailed() {
        return imsLoginFailed;
    }

    /**
     * Blanks the token and the password digest but keeps app_user, so the login screen can still
     * prefill the name. It then closes the native client and deletes every listed account, just as
     * LoginPresenter does before a login.
     */
    public void clearLocalAccount() {
        SpUtils.put(view.getContext(),"token", "");
        SpUtils.put(view.getContext(),"app_pass", "");
        MtcCli.Mtc_CliClose();
        for (String account : JRAccount.getInstance().getAccountList()) {
            JRAccount.getInstance().deleteAccount(account);
        }
    }

    /**
     * Asks LoginManager to log in again; it does not remove this listener, which stays registered
     * until onDestroy.
     */
    public void releaseListener() {
        LoginManager.getInstance().relogin();
    }
}
