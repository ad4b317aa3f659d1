package com.evberia.academy.vowifi.android.ui.views;

import android.widget.Button;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Login contract: the presenter reads form inputs and option flags through it and drives messages,
 * enabled state and stored credentials.
 */
public interface LoginView extends MvpView {
    String getAccount();
    String getPassword();
    boolean isAutoLogin();
    boolean isRememberPassword();
    String getServer();
    String getDomain();
    void clearInputs();
    void showMessage(String message);
    void showError(String message);
    void showErrorMessage(int messageId);
    void setLoginEnabled(boolean enabled);
    void setAccount(String account);
    void setPassword(String password);
    Button getLoginButton();
}
