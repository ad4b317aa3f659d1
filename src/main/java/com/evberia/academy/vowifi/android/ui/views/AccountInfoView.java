package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Account info contract: exposes the editable fields and reports failures with a code.
 */
public interface AccountInfoView extends MvpView {
    String getAccount();
    String getUserName();
    String getEmail();
    String getPhone();
    void showError(String message, int code);
}
