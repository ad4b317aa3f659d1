package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact pick contract: results and the invite-mode flag are pushed separately.
 */
public interface ContactSearchView extends MvpView {
    void showContacts(List<Contact> data);

    void setInviteMode(boolean inviteMode);
}
