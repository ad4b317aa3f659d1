/*
 * Loads or searches contacts into a ContactGroupView, opens the system contact-insert screen, and
 * places audio or video calls to the number typed into the view. initialize must run first,
 * because every other method uses the two services it creates. Both list loads register their
 * subscription in the inherited disposables and send each emitted list to view.showContacts, while
 * their error and completion callbacks do nothing. Both public call methods go through callNumber,
 * which refuses to dial when the client is not registered or when the number matches the logged-in
 * number.
 */
package com.evberia.academy.vowifi.android.call;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.impl.ContactByPhoneModel;
import com.evberia.academy.vowifi.android.model.impl.ContactListModel;
import com.evberia.academy.vowifi.android.model.service.ContactListService;
import com.evberia.academy.vowifi.android.model.service.ContactSearchService;
import com.evberia.academy.vowifi.android.ui.views.ContactGroupView;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ContactPresenter extends BasePresenter<ContactGroupView> {
    /**
     * Null until initialize; searchContacts uses this service and loadContactList uses
     * contactListModel.
     */
    private ContactSearchService contactSearchModel;
    private ContactListService contactListModel;

    @Override
    public void initialize() {
        contactSearchModel = new ContactByPhoneModel();
        contactListModel = new ContactListModel();
    }

    /**
     * The query runs on the io scheduler and results come back on the main thread, so
     * view.showContacts runs on the UI thread; a failed search leaves the current list on screen.
     */
    public void searchContacts(String filter) {
        contactSearchModel.searchContacts(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Contact>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<Contact> contacts) {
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

    @Override
    public void loadData() {
        loadContactList();
    }

    /**
     * Builds an insert action on the contacts provider path, with the number in the phone extra
     * and an empty name, and starts it from the view's context. Each setType call replaces the
     * type, so only the raw_contact type remains on the intent.
     */
    public void insertContact(final String number) {
        Uri uri = Uri.parse("content://com.android.contacts");
        Intent intent = new Intent("android.intent.action.INSERT", Uri.withAppendedPath(uri, "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", "");
        intent.putExtra("phone", number);
        view.getContext().startActivity(intent);
    }

    /**
     * Unlike searchContacts, this subscribes without subscribeOn or observeOn, so the work and the
     * call to view.showContacts run on whatever thread the model's observable uses.
     */
    public void loadContactList() {
        contactListModel.getAllContacts().subscribe(new Observer<List<Contact>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<Contact> contacts) {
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

    /**
     * Hands the number to the shared ContactEngine; nothing is reported back to the view.
     */
    public void addToExistContact(String number) {
        ContactEngine.getInstance().addContactWithPhone(number);
    }

    public void callCurrentNumberVideo() {
        String phoneNumber = view.getInput();
        // Dials a video call. callCurrentNumberAudio is identical except that it passes false.
        callNumber(phoneNumber, true);
    }

    public void callCurrentNumberAudio() {
        String phoneNumber = view.getInput();
        callNumber(phoneNumber, false);
    }

    /**
     * Guard order: an empty number returns silently; a null or empty login number, or a client
     * state other than STATE_REGED, shows the not-logged-in toast; only then is the self-call
     * check made.
     */
    private void callNumber(String phoneNumber, boolean isVideo) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        if (JRClient.getInstance().getCurLoginNumber() == null
                || JRClient.getInstance().getCurLoginNumber().isEmpty()
                || JRClient.getInstance().getState() != JRClient.STATE_REGED) {
            ToastUtils.showShortRes(R.string.Currently_not_logged_in);
        } else {
            String number = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());
            // One leading 0 is removed before comparing with the login number without its country
            // code. For example, 013812345678 is compared as 13812345678, and the call is blocked
            // when the dialed number contains the login number.
            String phoneNumber2 = phoneNumber.startsWith("0") ? phoneNumber.substring(1) : phoneNumber;
            if (phoneNumber2.contains(number)) {
                // The toast tells the user they cannot call themselves, and no call is placed.
                ToastUtils.postShort("不能拨打给自己");
            } else {
                // The number as typed, including any leading 0, is what gets dialed; the trimmed
                // copy only serves the check.
                JRCall.getInstance().call(phoneNumber, isVideo);
            }
        }
    }
}
