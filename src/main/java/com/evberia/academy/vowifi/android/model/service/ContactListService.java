/*
 * Exposes contacts as Observables that emit lists, holding either all contacts or those matching a
 * search keyword.
 */
package com.evberia.academy.vowifi.android.model.service;

import io.reactivex.Observable;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public interface ContactListService {
    /**
     * 获取所有联系人
     */
    Observable<List<Contact>> getAllContacts();

    /**
     * 搜索联系人
     */
    Observable<List<Contact>> searchContacts(String keyword);
}
