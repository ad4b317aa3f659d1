package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Account cancellation contract; showResult carries a status (0 ok, 1 failed) with the message.
 */
public interface DialerView extends MvpView {
    String getUserName();
    String getPassword();
    void showResult(String message, int status);
}
