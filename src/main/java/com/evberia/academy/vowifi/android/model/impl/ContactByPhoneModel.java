/*
 * Wraps ContactEngine's phone-number search in an Observable that emits the engine's result list
 * and completes. It sets no scheduler, so the search runs on the subscribing thread and runs again
 * for each subscription. The number is passed through without any stripping or cleanup.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.evberia.academy.vowifi.android.model.service.ContactSearchService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public class ContactByPhoneModel implements ContactSearchService {

    @Override
    public Observable<List<Contact>> searchContacts(final String phoneNumber) {
        return Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> e) {
                List<Contact> result = ContactEngine.getInstance().getContactsByPhone(phoneNumber);
                e.onNext(result);
                e.onComplete();
            }
        });
    }
}
