/*
 * Feeds a GroupView the stored account list together with the client's current account, and starts
 * a login for a chosen account after showing the loading state.
 */
package com.evberia.academy.vowifi.android.call;

import com.evberia.academy.vowifi.android.ui.views.GroupView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.zenrimex.rcs.JRAccount;
import com.zenrimex.rcs.JRClient;

import java.util.List;

public class AccountPresenter extends BasePresenter<GroupView> {

    @Override
    public void initialize() {

    }

    @Override
    public void loadData() {
        loadAccounts();
    }

    /**
     * loadData delegates here, so the list shown is whatever JRAccount holds at that moment.
     */
    public void loadAccounts() {
        List<String> accounts = JRAccount.getInstance().getAccountList();
        String curAccount = JRClient.getInstance().getCurAccount();
        view.showAccounts(curAccount, accounts);
    }

    public void login(String account) {
        view.showLoading();
        JRClient.getInstance().login(account);
    }
}
