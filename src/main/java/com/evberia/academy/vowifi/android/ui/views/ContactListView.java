package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact list contract; getMode tells the presenter which subset to show.
 */
public interface ContactListView extends MvpView {
    int getMode();

    void showContacts(List<Contact> data);
}
