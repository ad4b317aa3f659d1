package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * User center contract: registration state callbacks, the logout result and the account line.
 */
public interface ImportView extends MvpView {
    void loadAvatar();
    void showRepairing();
    void showRepairFailed();
    void showNormalState();
    void showResult(int code, String msg);
    void setAccountText(String account);
}
