/*
 * Stays registered as a JRClient callback from initialize until onDestroy. loadData records the
 * client's current account. Logout is the only event handled: it deletes every account that
 * JRAccount lists. The init, login and state-change callbacks do nothing.
 */
package com.evberia.academy.vowifi.android.call;

import com.evberia.academy.vowifi.android.ui.views.ContactPickerView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRClientCallback;

public class ClientStatePresenter extends BasePresenter<ContactPickerView> implements JRClientCallback {

    private String curAccount;

    @Override
    public void initialize() {
        JRClient.getInstance().addCallback(this);
    }

    @Override
    public void loadData() {
        curAccount = JRClient.getInstance().getCurAccount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        JRClient.getInstance().removeCallback(this);
    }

    @Override
    public void onClientInitResult(boolean success, int resultCode) {

    }

    @Override
    public void onClientLoginResult(boolean success, int resultCode) {

    }

    @Override
    public void onClientLogoutResult() {
        for (String account : JRAccount.getInstance().getAccountList()) {
            JRAccount.getInstance().deleteAccount(account);
        }
    }

    @Override
    public void onClientStateChange(int state, int reason) {

    }

}
