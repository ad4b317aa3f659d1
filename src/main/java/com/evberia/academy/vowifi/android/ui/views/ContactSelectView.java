package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact selection contract: reads the filter keyword and shows matching contacts.
 */
public interface ContactSelectView extends MvpView {
    void showContacts(List<Contact> data);
    String getKeyword();
}
