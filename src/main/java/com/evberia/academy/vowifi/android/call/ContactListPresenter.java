/*
 * Feeds the contact list screen. loadData asks for the READ_CONTACTS runtime permission and, if
 * granted, loads all contacts from ContactListModel. searchContacts replaces the shown list with
 * the matches. Each list delivered through the inner showContacts helpers is also cached in
 * contacts for getContacts.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import android.content.Context;

import com.evberia.academy.vowifi.android.model.impl.ContactListModel;
import com.evberia.academy.vowifi.android.model.service.ContactListService;
import com.evberia.academy.vowifi.android.ui.views.ContactEditView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

public class ContactListPresenter extends BasePresenter<ContactEditView> {

    private ContactListService contactModel;
    /**
     * Last list shown by a load or search. It is null until one arrives and is not set when
     * permission is denied.
     */
    private List<Contact> contacts;

    @Override
    public void initialize() {
        contactModel = new ContactListModel();
    }

    @Override
    public void loadData() {
        Context context = this.view.getContext();
        AndPermission.with(context)
                .runtime()
                .permission("android.permission.READ_CONTACTS")
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        loadContacts();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial the view gets an empty list and no load is attempted.
                        view.showContacts(new ArrayList<Contact>());
                    }
                })
                .start();
    }

    /**
     * No schedulers are set here. The loading indicator is hidden when a list arrives or, with an
     * empty list shown, when loading fails; an empty completion leaves it showing.
     */
    public void loadContacts() {
        view.showLoading();
        // A failure shows an empty list, which also replaces the cached contacts.
        contactModel.getAllContacts()
                .subscribe(new Observer<List<Contact>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        showContacts(new ArrayList<Contact>());
                    }

                    @Override
                    public void onNext(List<Contact> contacts) {
                        view.hideLoading();
                        showContacts(contacts);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    private void showContacts(List<Contact> contacts) {
                        ContactListPresenter.this.contacts = contacts;
                        view.showContacts(contacts);
                    }
                });
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void searchContacts(String input) {
        // Spaces are removed before searching, so "139 1234" is searched as "1391234". Errors are
        // ignored and leave the current list in place.
        input = input.replaceAll(" ", "");
        // No schedulers are set, so results arrive on whatever thread the model's observable uses.
        contactModel.searchContacts(input).subscribe(new Observer<List<Contact>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<Contact> o) {
                showContacts(o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void showContacts(List<Contact> contacts) {
                ContactListPresenter.this.contacts = contacts;
                view.showContacts(contacts);
            }
        });
    }

    public void addNewContact() {
        ContactEngine.getInstance().addANewContact("");
    }
}
