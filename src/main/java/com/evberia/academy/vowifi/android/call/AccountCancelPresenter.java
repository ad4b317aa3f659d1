/*
 * Cancels the signed-in user's account. submitCancellation reads the name and password from the
 * DialerView, checks them locally, then sends them through CancelUserModel. The callback gives the
 * view the server message with code 0 on success, or code 1 on failure or network error. On
 * success, clearSession tears down the local login state. initialize must run first, since it
 * creates the model.
 */
package com.evberia.academy.vowifi.android.call;

import android.text.TextUtils;
import android.util.Log;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.BaseNetResponse;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.impl.CancelUserModel;
import com.evberia.academy.vowifi.android.ui.views.DialerView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;

import java.util.List;

import okhttp3.Call;

public class AccountCancelPresenter extends BasePresenter<DialerView> {

    private CancelUserModel accountModel;
    private String logTag = "CanceUserPresenter";

    @Override
    public void initialize() {
        accountModel = new CancelUserModel();
    }

    @Override
    public void loadData() {

    }

    public void submitCancellation() {
        final String account = view.getUserName();
        final String password = view.getPassword();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.postShort(view.getContext().getString(R.string.please_input_account));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.postShort(view.getContext().getString(R.string.please_input_correct_pass));
            return;
        }

        // Runs only after both fields are non-empty. A password that fails the format check gets
        // the same message as an empty one.
        if (!FormatUtils.isValidPassword(password)) {
            ToastUtils.showShortRes(R.string.please_input_correct_pass);
            return;
        }

        accountModel.unbindAccount(account, password, new NetResponseCallback() {

            // Called from onResponse after the cast. The view gets 0 with the server message on
            // success and 1 otherwise.
            public void handleResponse(BaseNetResponse response, int requestId) {
                Log.e(logTag, "onResponse: " + response.toString());
                if (response.success) {
                    view.showResult(response.msg, 0);
                    clearSession();
                }else {
                    view.showResult(response.msg, 1);
                }
            }

            @Override
            public void onError(Call request, Exception e, int requestId) {
                view.showResult(view.getContext().getString(R.string.network_error), 1);
            }

            @Override
            public void onResponse(Object response, int requestId) {
                handleResponse((BaseNetResponse) response, requestId);
            }

        });
    }

    /**
     * Logs out of the client, overwrites the stored token and credentials with empty strings,
     * closes the Mtc client, then deletes every account the account list reports, in that order.
     */
    public void clearSession() {
        JRClient.getInstance().logout();

        SpUtils.put(view.getContext(), "token", "");
        SpUtils.put(view.getContext(), "app_user", "");
        SpUtils.put(view.getContext(), "app_pass", "");

        MtcCli.Mtc_CliClose();
        List<String> arrAccount = JRAccount.getInstance().getAccountList();
        for (String  i : arrAccount) {
            JRAccount.getInstance().deleteAccount(i);
        }
    }
}
