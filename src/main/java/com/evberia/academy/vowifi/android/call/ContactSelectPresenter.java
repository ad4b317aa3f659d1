package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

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
        if (view.getMode() == 1212) {
            loadContacts("");
        }
    }

    public void loadContacts(final String keyword) {
        Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> emitter) {
                List<Contact> contacts = ContactEngine.getInstance().fetchAll();
                contacts = ContactEngine.getInstance().filtDatas(contacts, keyword);
                // A null or empty result is replaced by a new empty list, so showContacts never
                // receives null.
                emitter.onNext(contacts == null || contacts.isEmpty() ? new ArrayList<Contact>() : contacts);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Contact>>() {

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<Contact> contacts) {
                ContactSelectPresenter.this.contacts = contacts;
                view.showContacts(contacts);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
