package com.evberia.academy.vowifi.android.call;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;
import a.a.b.b_2;

import android.app.Activity;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.ui.views.ContactListView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads contacts off the main thread and marks numbers that are already members of a multi-party
 * call.
 */
public class ContactSelectPresenter extends BasePresenter<ContactListView> {

    String multiCallMembers;

    private List<Contact> contacts;

    @Override
    public void initialize() {
        multiCallMembers = ((Activity) view.getContext()).getIntent().getStringExtra("multi_call_members");
    }

    public boolean isMultiCallMember(String number) {
        // With no members extra, no number counts as a member, not even the user's own number.
        if (TextUtils.isEmpty(multiCallMembers)) {
            return false;
        }
        String selfNumber = JRClient.getInstance().getCurLoginNumber();
        // The match is a substring test in both directions, so "13800000000" matches
        // "+8613800000000".
        if (selfNumber.contains(number) || number.contains(selfNumber)) {
            return true;
        }
        // This is a plain substring test on the members string, so a short number can match part
        // of a longer one.
        return multiCallMembers.contains(number);
    }

    @Override
    public void loadData() {
        // Contacts are loaded only for request type 1212.
        if (view.getRequestType() == 1212) {
            loadContacts("");
        }
    }

    public void loadContacts(final String keyword) {
        f_2.a(new h_2<List<Contact>>() {
            @Override
            public void a(g_2<List<Contact>> emitter) {
                List<Contact> contacts = ContactEngine.getInstance().fetchAll();
                contacts = ContactEngine.getInstance().filtDatas(contacts, keyword);
                // A null or empty result is replaced by a new empty list, so showContacts never
                // receives null.
                emitter.a(contacts == null || contacts.isEmpty() ? new ArrayList<Contact>() : contacts);
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a()).a(new a.a.j<List<Contact>>() {

            @Override
            public void a(b_2 d) {
                disposables.a(d);
            }

            @Override
            public void b_(List<Contact> contacts) {
                ContactSelectPresenter.this.contacts = contacts;
                view.showContacts(contacts);
            }

            @Override
            public void a(Throwable e) {

            }

            @Override
            public void h_() {

            }
        });
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
