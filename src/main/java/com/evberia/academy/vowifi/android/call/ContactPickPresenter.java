package com.evberia.academy.vowifi.android.call;

import a.a.f_2;
import a.a.g_2;
import a.a.h_2;
import a.a.b.b_2;

import android.app.Activity;
import android.content.Intent;

import com.evberia.academy.vowifi.android.ui.views.ContactSearchView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts to add to a call. ADD_TYPE 1 lists contacts, and 2 switches the view to invite
 * mode without loading any.
 */
public class ContactPickPresenter extends BasePresenter<ContactSearchView> {

    private int addType = -1;

    private List<Contact> contacts;

    private String callNumber;

    private String selfNumber;

    @Override
    public void initialize() {
        Intent intent = ((Activity) view.getContext()).getIntent();
        addType = intent.getIntExtra("ADD_TYPE", -1);
        selfNumber = intent.getStringExtra("selfNumber");
        callNumber = intent.getStringExtra("callNumber");
    }

    /**
     * The number is normalized before the overlap checks: "+86 138-0000-0000" becomes
     * "13800000000".
     */
    public boolean matchesNumber(String number) {
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        // This runs after the "+86" strip, so "+8686..." loses both prefixes, but "+86 86..."
        // keeps its second "86" because a space follows the first strip.
        if (number.startsWith("86")) {
            number = number.substring(2);
        }
        number = number.replaceAll(" ", "");

        String contactNumber = number.replaceAll("-", "");
        // True when either number contains the other, against both the user's own number and the
        // current call number.
        if (contactNumber.contains(selfNumber) || selfNumber.contains(contactNumber)) {
            return true;
        }
        if (contactNumber.contains(callNumber) || callNumber.contains(contactNumber)) {
            return true;
        }
        return false;
    }

    @Override
    public void loadData() {
        // A missing ADD_TYPE (-1) or any other value does nothing.
        switch (addType) {
            case 1: {
                view.setInviteMode(false);
                loadContacts("");
            }break;
            case 2: {
                view.setInviteMode(true);
            }break;
            default:break;
        }
    }

    public void loadContacts(final String keyword) {
        f_2.a(new h_2<List<Contact>>() {
            @Override
            public void a(g_2<List<Contact>> emitter) {
                List<Contact> contacts = ContactEngine.getInstance().fetchAll();
                contacts = ContactEngine.getInstance().filtDatas(contacts, keyword);
                emitter.a(contacts == null || contacts.isEmpty() ? new ArrayList<Contact>() : contacts);
                // Completes right after the single list is emitted.
                emitter.i_();
            }
        }).b(a.a.g.a_2.b()).a(a.a.a.b.a_2.a()).a(new a.a.j<List<Contact>>() {

            @Override
            public void a(b_2 d) {
                disposables.a(d);
            }

            @Override
            public void b_(List<Contact> contacts) {
                ContactPickPresenter.this.contacts = contacts;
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
