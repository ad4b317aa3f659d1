/*
 * Loads device contacts for a picker and tells whether a number belongs to the user or to the
 * current call. initialize reads the mode and the two numbers from the intent. loadData lists all
 * contacts in mode 1, switches the view to invite mode in mode 2, and does nothing for any other
 * mode. loadContacts fetches and filters the contacts on an io thread, delivers them on the main
 * thread, and caches the result for getContacts.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;

import com.evberia.academy.vowifi.android.ui.views.ContactSearchView;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactPickPresenter extends BasePresenter<ContactSearchView> {

    /**
     * Stays -1 when the intent has no "ADD_TYPE" extra, and then loadData does nothing.
     */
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
     * Strips a leading "+86", then a leading "86", then all spaces and hyphens. It matches when
     * either number contains the other. For example, "+86 138-0000-0000" becomes "13800000000" and
     * matches that own number. A fragment such as "1380" also matches, because containment is
     * checked both ways.
     */
    public boolean matchesNumber(String number) {
        if (number.startsWith("+86")) {
            number = number.substring(3);
        }
        // This runs even after "+86" was removed, so "+868613800000000" loses both prefixes.
        if (number.startsWith("86")) {
            number = number.substring(2);
        }
        number = number.replaceAll(" ", "");

        String contactNumber = number.replaceAll("-", "");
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
        Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> emitter) {
                List<Contact> contacts = ContactEngine.getInstance().fetchAll();
                contacts = ContactEngine.getInstance().filtDatas(contacts, keyword);
                // A null or empty result becomes a new empty list, so the view and the cache never
                // receive null.
                emitter.onNext(contacts == null || contacts.isEmpty() ? new ArrayList<Contact>() : contacts);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Contact>>() {

            @Override
            public void onSubscribe(Disposable d) {
                // The subscription goes into the disposables collection inherited from
                // BasePresenter.
                disposables.add(d);
            }

            @Override
            public void onNext(List<Contact> contacts) {
                // The cache is replaced on each load, so getContacts returns the result of the
                // latest finished search.
                ContactPickPresenter.this.contacts = contacts;
                view.showContacts(contacts);
            }

            @Override
            public void onError(Throwable e) {
                // On error, both the cache and the view get an empty list.
                ContactPickPresenter.this.contacts = new ArrayList<Contact>();
                view.showContacts(ContactPickPresenter.this.contacts);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public List<Contact> getContacts() {
        // Returns null until the first load has finished.
        return contacts;
    }

}
