package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * SMS-code account contract: exposes the phone number and code and drives the resend
 * countdown.
 */
public interface RegisterView extends MvpView {
    void showCountdown(String time);
    String getPhoneNumber();
    String getOtpCode();
    void resetOtpButton();
}
