/*
 * Implements ContactRepository on top of the ContactEngine contact store and the
 * BlackNumberStorage blacklist. Blocking a contact adds each of its numbers in two forms, stripped
 * by stripCountryCode and as stored. Unblocking and deleting remove both forms, so the add and
 * remove paths must keep the same normalization. Lookups by id fall back to an empty Contact when
 * nothing matches. getCallLogs is the only method here that picks schedulers, working on io and
 * delivering on the Android main thread.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.android.model.service.ContactRepository;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.model.BlackNumberStorage;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactBlacklistModel implements ContactRepository {

    @Override
    public Observable<Contact> getContact(long id) {
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(ObservableEmitter<Contact> e) {
                List<Contact> data = ContactEngine.getInstance().getContactById(id);
                if (e == null) {
                    return;
                }
                Contact contact;
                if (data.isEmpty()) {
                    contact = new Contact();
                } else {
                    contact = data.get(0);
                }
                e.onNext(contact);
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<Boolean> saveContact(final Contact contact) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (e == null) {
                    return;
                }
                // Adding both forms lets a later isBlackNumber check hit whichever form an
                // incoming number takes.
                for (PhoneNumber num : contact.getPhoneNumbers()) {
                    String phoneNumber = PhoneNumbers.stripCountryCode(num.getNumber());
                    BlackNumberStorage.getInstance().addToBlackList(phoneNumber);
                    BlackNumberStorage.getInstance().addToBlackList(num.getNumber());
                }
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    @Override
    public void updatePhoneNumbers(List<PhoneNumber> numberList) {
        for (PhoneNumber phone : numberList) {
            String phoneNumber = PhoneNumbers.stripCountryCode(phone.getNumber());

            if (BlackNumberStorage.getInstance().isBlackNumber(phoneNumber)) {
                BlackNumberStorage.getInstance().deleteFromBlackList(phoneNumber);
            }

            if (BlackNumberStorage.getInstance().isBlackNumber(phone.getNumber())) {
                BlackNumberStorage.getInstance().deleteFromBlackList(phone.getNumber());
            }
        }
    }

    @Override
    public Observable<List<CallLog>> getCallLogs(final long id) {
        return Observable.create(new ObservableOnSubscribe<Contact>() {
            @Override
            public void subscribe(ObservableEmitter<Contact> e) {
                if (e == null) {
                    return;
                }
                List<Contact> data = ContactEngine.getInstance().getContactById(id);
                Contact contact = null;
                if (data.isEmpty()) {
                    contact = new Contact();
                } else {
                    contact = data.get(0);
                }
                e.onNext(contact);
                e.onComplete();
            }
        }).flatMap(new Function<Contact, ObservableSource<List<CallLog>>>() {
            @Override
            public ObservableSource<List<CallLog>> apply(Contact contact) {
                List<CallLog> callLogs = new ArrayList<>();
                // A contact with id 0 yields an empty list without any call-log query.
                if (contact.getId() == 0) {
                    return Observable.just(callLogs);
                }
                for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                    // Spaces and hyphens are removed before the query, so "138-0000 0000" becomes
                    // "13800000000". No country-code stripping happens here, unlike in the
                    // blacklist methods.
                    String number = phoneNumber.getNumber().replaceAll(" ", "");
                    number = number.replaceAll("-", "");
                    List<CallLog> result = CallLogManager.getInstance().queryCallLogsByPhone(number);
                    if (!result.isEmpty()) {
                        callLogs.addAll(result);
                    }
                }
                // Logs from all of the contact's numbers are merged first and then sorted in a
                // single pass.
                Collections.sort(callLogs, new CallLogTimeComparator());
                return Observable.just(callLogs);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Orders logs by beginTime, latest first. Negating Long.compare flips the sign, so a log at
     * 200 sorts before one at 100.
     */
    private class CallLogTimeComparator implements Comparator<CallLog> {
        @Override
        public int compare(CallLog t1, CallLog t2) {
            return compareByBeginTime(t1, t2);
        }

        public int compareByBeginTime(CallLog t1, CallLog t2) {
            return -Long.compare(t1.beginTime, t2.beginTime);
        }
    }

    @Override
    public Observable<Boolean> deleteContact(final Contact contact) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (e == null) {
                    return;
                }
                for (PhoneNumber num : contact.getPhoneNumbers()) {
                    String phoneNumber = PhoneNumbers.stripCountryCode(num.getNumber());
                    if (BlackNumberStorage.getInstance().isBlackNumber(phoneNumber)) {
                        BlackNumberStorage.getInstance().deleteFromBlackList(phoneNumber);
                    }
                    if (BlackNumberStorage.getInstance().isBlackNumber(num.getNumber())) {
                        BlackNumberStorage.getInstance().deleteFromBlackList(num.getNumber());
                    }
                }
                e.onNext(true);
                e.onComplete();
            }
        });
    }

    @Override
    public Observable<Boolean> isContactInBlacklist(final long id) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {
                if (e == null) {
                    return;
                }
                boolean inBlacklist = false;
                List<Contact> contacts = ContactEngine.getInstance().getContactById(id);
                if (!contacts.isEmpty()) {
                    for (PhoneNumber num : contacts.get(0).getPhoneNumbers()) {
                        if (BlackNumberStorage.getInstance().isBlackNumber(num.getNumber())) {
                            inBlacklist = true;
                            e.onNext(inBlacklist);
                            e.onComplete();
                            break;
                        }
                    }
                }
                e.onNext(false);
                e.onComplete();
            }
        });
    }

}
