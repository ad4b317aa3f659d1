package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

import com.evberia.academy.vowifi.base.mvp.MvpView;

/**
 * Contact list contract: loading indicator plus display of the contacts.
 */
public interface ContactEditView extends MvpView {
    void showLoading();

    void hideLoading();

    void showContacts(List<Contact> list);
}
