/*
 * Drives the login screen: it prefills the last stored user name on load and on resume, validates
 * the typed account and password, and sends them through a LoginModel created in initialize, which
 * must run before login. On a successful reply it stores the returned token, the user name and a
 * lowercase MD5 hex digest of the password in shared preferences, under keys that the splash and
 * user center presenters read back. On any other outcome it only shows a message, and the loading
 * indicator shown before the request is hidden in both callbacks.
 */
package com.evberia.academy.vowifi.android.call;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.ResultCallback;
import com.evberia.academy.vowifi.android.model.bean.LoginEntity;
import com.evberia.academy.vowifi.android.model.impl.LoginModel;
import com.evberia.academy.vowifi.android.ui.views.SmsView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.CryptoUtils;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.JRAccount;

public class LoginPresenter extends BasePresenter<SmsView> {

    private LoginModel loginModel;

    /**
     * Closes the native client and deletes every account JRAccount lists, so a new login starts
     * with no locally stored accounts.
     */
    private void clearAccounts() {
        MtcCli.Mtc_CliClose();
        for (String account : JRAccount.getInstance().getAccountList()) {
            JRAccount.getInstance().deleteAccount(account);
        }
   }

    @Override
    public void initialize() {
        loginModel = new LoginModel();
    }

    @Override
    public void loadData() {
        String userName = SpUtils.getString(Utils.getContext(), "app_user");
        if (!TextUtils.isEmpty(userName))
            view.setAccount(userName);
    }

    public void login() {
        // Runs before any input check, so even an attempt rejected for an empty account or an
        // invalid password has already cleared the accounts.
        clearAccounts();
        String account = view.getAccount();
        String password = view.getPassword();
        if (account.isEmpty()) {
            ToastUtils.postShort(view.getContext().getString(R.string.please_input_account));
        } else if (FormatUtils.isValidPassword(password)) {
            view.showLoading();
            loginModel.login(account, password, new ResultCallback<LoginEntity>() {
                @Override
                public void onSuccess(LoginEntity response) {
                    view.hideLoading();
                    if (response.success) {
                        // The token saved here is what SplashPresenter.autoLogin later sends along
                        // with the stored user name.
                        SpUtils.put(view.getContext(),"token", response.data.getToken());
                        SpUtils.put(view.getContext(),"app_user", account);
                        // The plain password is not written; only its MD5 hex digest is, forced to
                        // lowercase so the stored form does not depend on the case CryptoUtils
                        // returns.
                        SpUtils.put(view.getContext(),"app_pass", CryptoUtils.md5Hex(password).toLowerCase());
                        view.showMessage("\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT);
                    } else {
                        view.showMessage(response.msg, Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(String error) {
                    view.hideLoading();
                    Log.e("NewLoginPresenter", "onResponse: " + error);
                    view.showMessage(view.getContext().getString(R.string.network_error), Toast.LENGTH_LONG);
                }
            });
        } else {
            ToastUtils.postShort(view.getContext().getString(R.string.please_input_correct_pass));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the loadData prefill, so a user name saved while this screen was paused, as
        // RegisterPresenter does, shows up on return.
        String userName = SpUtils.getString(Utils.getContext(), "app_user");
        if (!TextUtils.isEmpty(userName))
            view.setAccount(userName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
