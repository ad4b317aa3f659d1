package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Password change contract: reads the three passwords, shows the account, loading and success.
 */
public interface ProfileView extends MvpView{
    String getOldPassword();
    String getNewPassword();
    String getConfirmPassword();

    void showCurrentAccount(String account);

    void showLoading();
    void hideLoading();
    void onPasswordChanged();
}
