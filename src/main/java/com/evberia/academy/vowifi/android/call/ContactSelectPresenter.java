/*
 * Loads contacts for adding members to a multi-party call and tells which numbers can't be added.
 * initialize reads the current members, a comma-separated string, from the intent.
 * isMultiCallMember checks a number against the user's own login number and against those members.
 * loadData loads contacts only in select-from-contacts mode. loadContacts fetches and filters on
 * an io thread and caches the result shown on the main thread.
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
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.ui.activity.AddMultiMemberActivity;
import com.evberia.academy.vowifi.android.ui.views.ContactListView;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.List;

public class ContactSelectPresenter extends BasePresenter<ContactListView> {

    /**
     * Comma-separated member numbers. When the extra is missing or empty, isMultiCallMember
     * returns false for every number, even the user's own.
     */
    String multiCallMembers;

    private List<Contact> contacts;

    @Override
    public void initialize() {
        multiCallMembers = ((Activity) view.getContext()).getIntent().getStringExtra("multi_call_members");
    }

    public boolean isMultiCallMember(String number) {
        if (TextUtils.isEmpty(multiCallMembers)) {
            return false;
        }
        String selfNumber = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());
        // The login number is compared without its country code, so "13800000000" and
        // "+8613800000000" match it, and a shorter number inside it does not.
        if (number.contains(selfNumber)) {
            return true;
        }
        // The members string is split into whole numbers, so a short number never matches part
        // of a longer one.
        for (String member : multiCallMembers.split(",")) {
            if (member.equals(number)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadData() {
        // In any other mode nothing is loaded and getContacts returns null.
        if (view.getMode() == AddMultiMemberActivity.MODE_SELECT_FROM_CONTACTS) {
            loadContacts("");
        }
    }

    public void loadContacts(final String keyword) {
        Observable.create(new ObservableOnSubscribe<List<Contact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Contact>> emitter) {
                List<Contact> contacts = ContactEngine.getInstance().fetchAll();
                contacts = ContactEngine.getInstance().filtDatas(contacts, keyword);
                // A null or empty result is replaced by a new empty list before it reaches the
                // view.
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
                ContactSelectPresenter.this.contacts = contacts;
                view.showContacts(contacts);
            }

            @Override
            public void onError(Throwable e) {
                // On error, the cache and the view get an empty list instead of the previous
                // results.
                ContactSelectPresenter.this.contacts = new ArrayList<Contact>();
                view.showContacts(ContactSelectPresenter.this.contacts);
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
