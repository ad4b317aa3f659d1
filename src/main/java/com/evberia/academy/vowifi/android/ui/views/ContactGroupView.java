package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Dial pad contract: reads the typed number and shows matching contacts.
 */
public interface ContactGroupView extends MvpView {
    String getInput();
    void showContacts(List<Contact> data);
}
