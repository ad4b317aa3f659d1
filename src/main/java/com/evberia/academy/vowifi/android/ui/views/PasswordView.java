package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Auto-login contract that reports the result as a message and code.
 */
public interface PasswordView extends MvpView {
    void showMessage(String message, int code);
}
