/*
 * Backs the contact search and dial-pad screen. searchContacts queries ContactByPhoneModel off the
 * main thread and shows the matches. callInput and callInputAudio dial whatever number the view
 * holds, as video or as audio. addToContacts opens the system contact editor, and addContact hands
 * the number to ContactEngine.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.impl.ContactByPhoneModel;
import com.evberia.academy.vowifi.android.model.service.ContactSearchService;
import com.evberia.academy.vowifi.android.ui.views.ContactSelectView;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContactSearchPresenter extends BasePresenter<ContactSelectView> {

    private ContactSearchService contactModel;

    @Override
    public void initialize() {
        contactModel = new ContactByPhoneModel();
    }

    @Override
    public void loadData() {
    }

    public void addToContacts(String phone) {
        // Each setType replaces the previous one, so the insert intent carries the raw_contact
        // type, with an empty name and the number in the phone extra.
        Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
        intent.setType("vnd.android.cursor.dir/person");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.setType("vnd.android.cursor.dir/raw_contact");
        intent.putExtra("name", "");
        intent.putExtra("phone", phone);
        this.view.getContext().startActivity(intent);
    }

    public void searchContacts(String input) {
        contactModel.searchContacts(input).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Contact>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<Contact> o) {
                showContacts(o);
            }

            // A failed search clears the shown results by showing an empty list.
            @Override
            public void onError(Throwable e) {
                showContacts(new ArrayList<Contact>());
            }

            @Override
            public void onComplete() {
            }

            private void showContacts(List<Contact> contacts) {
                view.showContacts(contacts);
            }
        });
    }

    /**
     * Dials the view's number as a single video call; callInputAudio does the same as audio.
     */
    public void callInput() {
        dial(this.view.getInputNumber(), true, false);
    }


    /**
     * The leading zero is dropped only for the self-call check. The free-call check and the call
     * itself use the number as typed.
     */
    private void dial(final String number, boolean video, boolean isMultiCall) {
        if (TextUtils.isEmpty(number)) {
            return;
        }

        if (JRClient.getInstance().getCurLoginNumber() == null || JRClient.getInstance().getCurLoginNumber().isEmpty()) {//当前没有 注册
            ToastUtils.showShortRes(R.string.Currently_not_logged_in);
            return;
        }

        String userId = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());

        String toDial = number;
        if (number.startsWith("0")) {
            toDial = number.substring(1);
        }

        // Substring match: with userId "13912345678", any number containing it, such as
        // "8613912345678", is refused.
        if (toDial.contains(userId)) {
            ToastUtils.postShort("不能拨打给自己");
            return;
        }

        // With free calls enabled, numbers that are neither special nor accepted as China Mobile
        // are refused with a toast.
        if (SettingsPrefs.isFreeCall() && !PhoneNumbers.isSpecialNumber(number) && !PhoneNumbers.isChinaMobile(number)) {
            ToastUtils.showShortRes(R.string.Cu_number_limit);
            return;
        }

        // A multi-party number string is split on commas, so "A,B" gives [A, B].
        if (isMultiCall) {
            String[] arrUserList = number.split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(Arrays.asList(arrUserList));

            JRCall.getInstance().createMultiCall(arrayList, false, null);
        } else {
            JRCall.getInstance().call(number, video);
        }
    }


    public void addContact(String mInputNumber) {
        ContactEngine.getInstance().addContactWithPhone(mInputNumber);
    }

    public void callInputAudio() {
        dial(this.view.getInputNumber(), false, false);
    }
}
