/*
 * Provides the full contact list and a text search over it. Each is an Observable that works on
 * the io scheduler and delivers on the Android main thread. Both read every contact through
 * ContactEngine.fetchAll on each subscription. The search then hands that whole list to the
 * engine's filtDatas.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evberia.academy.vowifi.android.model.service.ContactListService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactListModel implements ContactListService {

    @Override
    public Observable<List<Contact>> getAllContacts() {
        return Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> e) {
                // Forwards the fetchAll result unchanged.
                e.onNext(ContactEngine.getInstance().fetchAll());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<List<Contact>> searchContacts(final String searchText) {
        return Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> e) {
                // Fetches again instead of reusing an earlier getAllContacts result, so the
                // results reflect the store at the moment of subscription.
                List<Contact> dataList = ContactEngine.getInstance().fetchAll();
                List<Contact> result = ContactEngine.getInstance().filtDatas(dataList, searchText);
                // A null or empty filter result becomes a new empty ArrayList. Subscribers
                // therefore always receive a non-null list and can show "no results" without a
                // null check.
                if (result == null || result.isEmpty()) {
                    e.onNext(new ArrayList<Contact>());
                } else {
                    e.onNext(result);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
