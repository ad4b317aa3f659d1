package com.evberia.academy.vowifi.android.ui.views;

import android.widget.Button;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * SIP account form contract: the presenter fills and reads auth name, server, port, realm,
 * transport and multi-instance flag, and closes the page.
 */
public interface LoginView extends MvpView {
    String getAuthName();
    String getServerPort();
    boolean isFormValid();
    boolean isSupportMulti();
    String getServerIp();
    String getServerRealm();
    void closePage();
    void setRegServer(String server);
    void setRegRealm(String realm);
    void setTransportType(int index);
    void setSupportMulti(boolean enabled);
    void setAuthName(String authName);
    void setSipPort(String port);
    Button getSaveButton();
}
