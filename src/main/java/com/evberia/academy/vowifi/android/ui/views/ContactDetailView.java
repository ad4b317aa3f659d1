package com.evberia.academy.vowifi.android.ui.views;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact detail contract: the presenter pushes avatar, name, numbers, call history and blacklist
 * state, and reports a missing contact.
 */
public interface ContactDetailView extends MvpView {
    void showError();

    void setAvatar(Bitmap avatar);

    void setDisplayName(String name);

    void setPhoneNumbers(String name, List<PhoneNumber> data);

    void showCallLogs(List<CallLog> data);

    void setInBlackList(boolean inBlackList);

    void loadAvatar(Uri uri);
}
