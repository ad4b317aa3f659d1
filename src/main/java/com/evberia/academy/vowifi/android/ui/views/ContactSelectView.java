package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Dial contract: reads the typed number and shows matching contacts.
 */
public interface ContactSelectView extends MvpView {
    void showContacts(List<Contact> data);
    String getInputNumber();
}
