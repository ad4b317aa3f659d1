package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Password contract that only reports failures as a message and code.
 */
public interface PasswordView extends MvpView {
    void showError(String message, int code);
}
