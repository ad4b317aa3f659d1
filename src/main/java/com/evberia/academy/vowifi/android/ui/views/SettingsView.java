package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Settings contract: exposes the server address and port as entered text.
 */
public interface SettingsView extends MvpView {
    void setNotificationEnabled(boolean badgeEnabled);

    String getServerAddress();

    String getServerPort();

    void applySettings();
}
