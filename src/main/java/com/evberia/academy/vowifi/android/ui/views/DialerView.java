package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Dialer contract; showError carries a call state alongside the message.
 */
public interface DialerView extends MvpView {
    String getNumber();
    String getDisplayName();
    void showError(String message, int callState);
}
