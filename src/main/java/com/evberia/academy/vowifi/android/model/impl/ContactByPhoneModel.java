package com.evberia.academy.vowifi.android.model.impl;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;

import com.evberia.academy.vowifi.android.model.service.ContactSearchService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public class ContactByPhoneModel implements ContactSearchService {

    @Override
    public f_2<List<Contact>> searchContacts(final String phoneNumber) {
        return f_2.a(new h_2<List<Contact>>() {
            @Override
            public void a(g_2<List<Contact>> e) {
                List<Contact> result = ContactEngine.getInstance().getContactsByPhone(phoneNumber);
                e.a(result);
                e.i_();
            }
        });
    }
}
