package com.evberia.academy.vowifi.android.model.impl;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;

import com.evberia.academy.vowifi.android.model.service.ContactListService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListModel implements ContactListService {

    @Override
    public f_2<List<Contact>> getAllContacts() {
        return f_2.a(new h_2<List<Contact>>() {
            @Override
            public void a(g_2<List<Contact>> e) {
                e.a(ContactEngine.getInstance().fetchAll());
                e.i_();
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<Contact>> searchContacts(final String searchText) {
        return f_2.a(new h_2<List<Contact>>() {
            @Override
            public void a(g_2<List<Contact>> e) {
                List<Contact> dataList = ContactEngine.getInstance().fetchAll();
                List<Contact> result = ContactEngine.getInstance().filtDatas(dataList, searchText);
                if (result == null || result.isEmpty()) {
                    e.a(new ArrayList<Contact>());
                } else {
                    e.a(result);
                }
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a());
    }
}
