package com.evberia.academy.vowifi.android.ui.views;

import android.graphics.Bitmap;
import android.net.Uri;

import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact detail contract: the presenter pushes avatar, name, numbers, call history, favorite flag
 * and ringtone, and can close it.
 */
public interface ContactDetailView extends MvpView {
    void close();

    void setAvatar(Bitmap avatar);

    void setName(String name);

    void showPhoneNumbers(String name, List<PhoneNumber> data);

    void showCallLogs(List<CallLog> data);

    void setFavorite(boolean isFavourite);

    void setRingtone(Uri note);
}
