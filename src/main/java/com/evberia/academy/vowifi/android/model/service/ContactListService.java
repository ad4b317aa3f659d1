package com.evberia.academy.vowifi.android.model.service;

import a.a.f_2;

import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

/**
 * Read access to contacts: all of them, or those matching a keyword.
 */
public interface ContactListService {
    /**
     * 获取所有联系人
     */
    f_2<List<Contact>> getAllContacts();

    /**
     * 搜索联系人
     */
    f_2<List<Contact>> searchContacts(String keyword);
}
