/*
 * Searches contacts by keyword and emits the matching list through an Observable.
 */
package com.evberia.academy.vowifi.android.model.service;

import io.reactivex.Observable;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public interface ContactSearchService {
    Observable<List<Contact>> searchContacts(String keyword);
}
