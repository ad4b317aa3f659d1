package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Register contract: exposes the entered fields and reports results with a code.
 */
public interface AccountInfoView extends MvpView {
    String getAccount();
    String getPassword();
    String getConfirmPassword();
    String getCaptcha();
    void showMessage(String message, int code);
}
