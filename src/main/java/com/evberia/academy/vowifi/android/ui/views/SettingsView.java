package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Manual account contract: exposes the entered account and password, enables confirm, closes.
 */
public interface SettingsView extends MvpView {
    void setConfirmEnabled(boolean enable);

    String getAccount();

    String getPassword();

    void close();
}
