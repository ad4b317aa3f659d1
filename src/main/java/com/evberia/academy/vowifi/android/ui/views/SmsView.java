package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * SMS contract: reads recipient and text, reports the send result, and clears the input.
 */
public interface SmsView extends MvpView{
    String getPhone();
    String getContent();
    void showSendResult(String message, int callState);

    void clearContent();

    void hideKeyboard();
}
