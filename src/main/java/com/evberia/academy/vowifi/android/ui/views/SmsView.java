package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Login contract: reads account and password, shows loading and the login result.
 */
public interface SmsView extends MvpView{
    String getAccount();
    String getPassword();
    void setAccount(String account);
    void showMessage(String message, int code);

    void showLoading();

    void hideLoading();
}
