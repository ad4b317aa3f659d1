package com.evberia.academy.vowifi.android.model.service;

import a.a.f_2;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

/**
 * Keyword search only; ContactListService declares the same method alongside getAllContacts.
 */
public interface ContactSearchService {
    f_2<List<Contact>> searchContacts(String keyword);
}
