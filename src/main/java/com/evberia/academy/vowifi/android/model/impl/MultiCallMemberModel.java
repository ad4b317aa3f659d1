/*
 * Looks up display details for an array of numbers and emits one MultiCallMember per number. Each
 * number gets its own Observable that searches ContactEngine for an exact phone match. concatArray
 * subscribes to them one after another, so members arrive in input order. All lookups run on the
 * io scheduler and results are delivered on the Android main thread.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.service.MemberLookupService;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;

import java.util.List;

public class MultiCallMemberModel implements MemberLookupService{
    @Override
    public Observable<MultiCallMember> lookupMembers(String[] numbers) {

        // A raw Observable array, because Java cannot create generic arrays. An empty input array
        // produces an Observable that completes without emitting anything.
        Observable[] observables = new Observable[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            observables[i] = Observable.just(numbers[i])
                    .flatMap(new Function<String, ObservableSource<MultiCallMember>>() {
                @Override
                public ObservableSource<MultiCallMember> apply(String phoneNumber) {
                    List<Contact> contacts = ContactEngine.getInstance()
                            .getContactsByPhoneExact(phoneNumber);
                    MultiCallMember member = new MultiCallMember();
                    member.phoneNumber = phoneNumber;
                    // With no match, only phoneNumber is set and the name and avatar keep their
                    // defaults. With several matches, the first contact's details are used.
                    if (!contacts.isEmpty()) {
                        member.displayName = contacts.get(0).getDisplayName();
                        member.avatarUri = contacts.get(0).getPhotoUri();
                    }
                    return Observable.just(member);
                }
            });
        }
        return Observable.concatArray(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
