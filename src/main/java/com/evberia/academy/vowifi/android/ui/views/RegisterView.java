package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Register contract: exposes the entered credentials and receives messages and the success
 * callback.
 */
public interface RegisterView extends MvpView {
    void showMessage(String message);
    String getAccount();
    String getPassword();
    void onRegisterSuccess();
}
