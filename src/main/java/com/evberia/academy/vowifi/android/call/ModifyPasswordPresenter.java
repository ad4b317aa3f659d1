/*
 * Handles the change-password screen for the account stored under the app_user preference key.
 * loadData reads that account into userAccount and shows it, so it must run before changePassword,
 * which sends the account with the old, new and confirmed passwords to PasswordService. A
 * successful change logs the client out, blanks the stored token and password, closes the Mtc
 * client and deletes every listed JRAccount account before notifying the view. initialize must run
 * first to create the password service.
 */
package com.evberia.academy.vowifi.android.call;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.BaseNetResponse;
import com.evberia.academy.vowifi.android.model.bean.ModifyPassBean;
import com.evberia.academy.vowifi.android.model.bean.NetResponseCallback;
import com.evberia.academy.vowifi.android.model.impl.ModifyPasswordModel;
import com.evberia.academy.vowifi.android.model.service.PasswordService;
import com.evberia.academy.vowifi.android.ui.views.ProfileView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.DebugLog;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.SpUtils;
import com.evberia.academy.vowifi.base.utils.StringUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;

import okhttp3.Call;

public class ModifyPasswordPresenter extends BasePresenter<ProfileView> {

    private PasswordService passwordModel;
    /**
     * Set by loadData and null until then; sent as the account in the modify request.
     */
    private String userAccount;

    @Override
    public void initialize() {
        passwordModel = new ModifyPasswordModel();
    }

    @Override
    public void loadData() {
        userAccount = SpUtils.getString(Utils.getAppContext(), "app_user");
        view.showCurrentAccount(userAccount);
    }

    /**
     * Checks stop at the first failure: old password format, new password format, then new and
     * confirmation equal. The format messages get the prefix 原 for the old password and 新 for the
     * new one. Only when all checks pass is the loading indicator shown and the request sent.
     */
    public void changePassword() {
        String strOldPass = view.getOldPassword();
        String strNewPass = view.getNewPassword();
        String strConfirmPass = view.getConfirmPassword();

        if (!FormatUtils.isValidPassword(strOldPass)) {
            ToastUtils.postShort("原" + view.getContext().getString(R.string.please_input_correct_pass));
        } else if (!FormatUtils.isValidPassword(strNewPass)) {
            ToastUtils.postShort("新" + view.getContext().getString(R.string.please_input_correct_pass));
        } else if (!StringUtils.isEqual(strNewPass, strConfirmPass)) {
            ToastUtils.showShortRes(R.string.two_pass_input_not_equal);
        } else {
            view.showLoading();
            // Both the response and error paths hide the loading indicator shown just before.
            passwordModel.modifyPassword(userAccount, strOldPass, strNewPass, strConfirmPass, new NetResponseCallback() {
                public void handleResponse(BaseNetResponse<ModifyPassBean> response, int id) {
                    view.hideLoading();
                    if (response.success) {
                        // On success the server's msg is appended to a fixed prefix; on failure it
                        // is shown alone.
                        ToastUtils.showShort("修改密码" + response.msg);
                        // logoutAndDeleteAccounts runs before onPasswordChanged, so the view reacts after the
                        // session is already torn down.
                        logoutAndDeleteAccounts();
                        view.onPasswordChanged();
                    } else {
                        ToastUtils.showShort(response.msg);
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network error is only logged and the loading indicator hidden; the user
                    // sees no message.
                    DebugLog.debug(new Object[]{e.toString()});
                    view.hideLoading();
                }

                @Override
                public void onResponse(Object response, int id) {
                    // Raw cast; a response that is not a BaseNetResponse throws here.
                    handleResponse((BaseNetResponse) response, id);
                }
            });
    }
}
    /**
     * The token and app_pass values are overwritten with empty strings rather than removed, and
     * after the client is closed each account from getAccountList is deleted one by one.
     */
    public void logoutAndDeleteAccounts() {
        JRClient.getInstance().logout();
        SpUtils.put(view.getContext(), "token", "");
        SpUtils.put(view.getContext(), "app_pass", "");
        MtcCli.Mtc_CliClose();
        for (String account : JRAccount.getInstance().getAccountList()) {
            JRAccount.getInstance().deleteAccount(account);
        }
    }

}
