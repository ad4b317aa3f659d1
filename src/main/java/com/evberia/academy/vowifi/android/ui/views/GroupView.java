package com.evberia.academy.vowifi.android.ui.views;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Account switch contract: shows the current account with the list, and a loading state.
 */
public interface GroupView extends MvpView {
    void showAccounts(String name, List<String> data);

    void showLoading();
}
