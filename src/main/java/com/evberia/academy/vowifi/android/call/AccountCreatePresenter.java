/*
 * Creates a new account from the number and password typed into the settings view, using SIP
 * settings that arrive as an AccountConfig event. The presenter registers with the EventBus in
 * initialize and unregisters in onDestroy. While registered, onConfitSetting keeps the received
 * map and updates the confirm button. addAccount adds the user name, password and registration
 * type to that map, creates the account, and applies the settings only if creation succeeded.
 */
package com.evberia.academy.vowifi.android.call;

import android.util.Log;

import com.evberia.academy.vowifi.android.model.AccountConfig;
import com.evberia.academy.vowifi.android.model.ConnectionEvent;
import com.evberia.academy.vowifi.android.ui.views.SettingsView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.zenrimex.cmcc.app.lemon.MtcProf;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRAccountConstants;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountCreatePresenter extends BasePresenter<SettingsView> {

    private String tag = getClass().getSimpleName();

    private Map<JRAccountConstants, String> configMap;

    @Override
    public void initialize() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * Returns true when a profile already exists for the number without its leading "0", or as
     * soon as any settings map has been received.
     */
    public boolean hasAccount() {
        String originalAccount = view.getAccount();
        String account = originalAccount;
        if (account.startsWith("0")) {
            account = account.substring(1);
        }
        return MtcProf.Mtc_ProfExistUser(account) || configMap != null;
    }

    public void addAccount() {
        // Until settings have arrived by event, nothing is created and nothing is shown to the
        // user.
        if (configMap == null || configMap.isEmpty()) {
            Log.e(tag, "addAccount mConfigMap isEmpty return : ");
            return;
        }
        String accountt = view.getAccount();
        if (accountt.startsWith("0")) {
            accountt = accountt.substring(1);
        }
        // These keys are written into the received map itself, not into a copy.
        configMap.put(JRAccountConstants.JRAccountConfigKeyUserName, "+86" + accountt);
        configMap.put(JRAccountConstants.JRAccountConfigKeyPassword, view.getPassword());
        configMap.put(JRAccountConstants.JRAccountConfigKeyRegType, String.valueOf(1));

        if (JRAccount.getInstance().createAccount(accountt)) {
            JRAccount.getInstance().setAccountConfig(accountt, configMap);
            EventBus.getDefault().post(new ConnectionEvent(117));
            // The page closes only on success. On failure the toast is shown and the page stays
            // open.
            view.close();
        } else {
            ToastUtils.showShort("账户已经存在或创建失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfitSetting(AccountConfig accountMap) {
        configMap = accountMap.accountMap;
        // Confirm is enabled only when the map has entries and a password has been typed.
        view.setConfirmEnabled(!configMap.isEmpty() && !view.getPassword().isEmpty());
    }

}
