/*
 * Backs the contact detail screen for the contact whose id arrives in the activity's contact_info
 * extra. loadData fetches the contact's call logs and, alongside them, the contact with its
 * blacklist flag, then fills the view and caches contact and inBlackList. openContactEditor
 * snapshots the current numbers before the editor opens. On a later load, if the contact has a
 * number not in that snapshot, the snapshot is sent to updatePhoneNumbers, the snapshot is cleared
 * and the contact is taken off the blacklist. Both dial methods share one path that checks
 * registration and self-calls.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.ContactInfoBean;
import com.evberia.academy.vowifi.android.model.impl.ContactBlacklistModel;
import com.evberia.academy.vowifi.android.model.service.ContactRepository;
import com.evberia.academy.vowifi.android.ui.views.ContactDetailView;
import com.evberia.academy.vowifi.android.utils.AvatarUtils;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.evberia.academy.vowifi.model.contact.Contact;
import com.evberia.academy.vowifi.model.contact.PhoneNumber;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailPresenter extends BasePresenter<ContactDetailView> {

    private ContactRepository contactModel;
    private long contactId;
    private boolean inBlackList = false;
    private Contact contact;
    /**
     * Snapshot of the contact's numbers taken by openContactEditor. It is read and cleared inside
     * the zip function on the io scheduler.
     */
    List<PhoneNumber> selectedPhoneNumbers = new ArrayList<PhoneNumber>();

    @Override
    public void initialize() {
        contactModel = new ContactBlacklistModel();
        // Falls back to -1 when the extra is missing. The view's context must be an Activity, or
        // the cast throws.
        contactId = ((Activity) view.getContext()).getIntent().getLongExtra("contact_info", -1);
    }

    public void refreshContact() {
        loadData();
    }

    /**
     * Places a video call; callNumber is the audio counterpart.
     */
    public void dial(String phone) {
        dialNumber(phone, true);
    }

    @Override
    public void loadData() {
        // No schedulers are set on this chain, and its completion is ignored. An error shows the
        // view's error state.
        contactModel.getCallLogs(contactId)
                .subscribe(new Observer<List<CallLog>>() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                    }

                    @Override
                    public void onNext(List<CallLog> o) {
                        showCallLogs(o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    private void showCallLogs(List<CallLog> o) {
                        view.showCallLogs(o);
                    }
                });

        // Contact lookup and the Boolean from isContactInBlacklist are combined, and that Boolean
        // becomes isInBlackList. This apply runs on the io scheduler.
        Observable.zip(contactModel.getContact(contactId), contactModel.isContactInBlacklist(contactId),
                new BiFunction<Contact, Boolean, ContactInfoBean>() {
                    @Override
                    public ContactInfoBean apply(Contact contact, Boolean inBlackList) {
                        ContactInfoBean infoBean = new ContactInfoBean();
                        infoBean.contact = contact;
                        infoBean.isInBlackList = inBlackList;
                        // Runs only after openContactEditor has taken a snapshot. A snapshot that
                        // shows no new numbers is kept for later loads.
                        if (hasNewNumbers(contact)) {
                            removeNumbers(selectedPhoneNumbers);
                            selectedPhoneNumbers.clear();

                            // Uses the contact field cached by the previous load, because
                            // showContactInfo has not yet run for this result. The flag is forced
                            // to false so the view matches.
                            removeFromBlackList();
                            infoBean.isInBlackList = false;
                        }
                        return infoBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    private void showContactInfo(ContactInfoBean infoBean) {
                        // contact is cached before the id check, so getContact returns it even
                        // when the id is 0.
                        contact = infoBean.contact;
                        // An id of 0 is treated as not found. The avatar, name, numbers and
                        // blacklist flag are then left untouched.
                        if (contact.getId() == 0) {
                            view.showError();
                            return;
                        }
                        //contact avatar
                        if (contact.getPhotoUri() == null || contact.getPhotoUri().isEmpty()) {
                            Bitmap bitmap = AvatarUtils.createAvatar(Utils.getAppContext(), contact.getDisplayName());
                            view.setAvatar(bitmap);
                        } else {
                            view.loadAvatar(Uri.parse(contact.getPhotoUri()));
                        }
                        view.setDisplayName(contact.getDisplayName());
                        view.setPhoneNumbers(contact.getDisplayName(), contact.getPhoneNumbers());

                        // Keeps isInBlackList in step with the latest load.
                        inBlackList = infoBean.isInBlackList;
                        view.setInBlackList(infoBean.isInBlackList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError();
                    }

                    @Override
                    public void onNext(ContactInfoBean o) {
                        showContactInfo(o);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the given numbers to the model's updatePhoneNumbers. The only caller passes the
     * pre-edit snapshot.
     */
    private void removeNumbers(List<PhoneNumber> numbers) {
        contactModel.updatePhoneNumbers(numbers);
    }

    /**
     * This is true as soon as any current number's text is not in the snapshot. For example,
     * snapshot [A,B] with current [A,B] gives false, but snapshot [A] with current [A,B] gives true
     * because B is not in the snapshot. An empty snapshot always gives false.
     */
    private boolean hasNewNumbers(Contact contact) {
        if (!selectedPhoneNumbers.isEmpty()) {
            List<PhoneNumber> numbers = contact.getPhoneNumbers();
            for (PhoneNumber number: numbers) {
                boolean known = false;
                for (PhoneNumber phone: selectedPhoneNumbers) {
                    if (TextUtils.equals(number.getNumber(), phone.getNumber())) {
                        known = true;
                        break;
                    }
                }
                if (!known) {
                    return true;
                }
            }
        }
        return false;
    }

    private void dialNumber(String phone, boolean video) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // Unlike the dial paths in the other presenters, this one also requires the client state
        // to be STATE_REGED.
        if (JRClient.getInstance().getCurLoginNumber() == null || JRClient.getInstance().getCurLoginNumber().isEmpty()
                || JRClient.getInstance().getState() != JRClient.STATE_REGED) {//当前没有 注册
            ToastUtils.showShortRes(R.string.Currently_not_logged_in);
            return;
        }

        // Spaces and dashes are removed, so "139-1234 5678" is dialed as "13912345678".
        String toDial = phone.replace(" ", "");
        toDial =  toDial.replace("-", "");
        String userId = PhoneNumbers.stripCountryCode(JRClient.getInstance().getCurLoginNumber());

        String tempNumber = toDial;
        if (tempNumber.startsWith("0")) {
            tempNumber = tempNumber.substring(1);
        }

        // This is a substring match, not equality. With userId "13912345678", both "8613912345678"
        // and "013912345678" are refused.
        if (tempNumber.contains(userId)) {
            ToastUtils.postShort("不能拨打给自己");
            return;
        }

        // The cleaned number is dialed, not tempNumber, so a leading zero is kept.
        JRCall.getInstance().call(toDial, video);
    }

    public void callNumber(String phone) {
        dialNumber(phone, false);
    }

    /**
     * Reflects the last load or blacklist change, and is false until one happens.
     */
    public boolean isInBlackList() {
        return inBlackList;
    }

    public Contact getContact() {
        return contact;
    }

    /**
     * Does nothing until a load has set contact. The view and flag change only in onNext; errors
     * are dropped and leave both as they were.
     */
    public void addToBlackList() {
        if (contact == null)
            return;
        contactModel.saveContact(contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    private void onAdded(Boolean o) {
                        view.setInBlackList(true);
                        inBlackList = true;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean o) {
                        onAdded(o);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Mirrors addToBlackList through deleteContact. It is also called from the zip function when
     * new numbers appear.
     */
    public void removeFromBlackList() {
        if (contact == null)
            return;
        contactModel.deleteContact(contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    private void onRemoved(Boolean o) {
                        view.setInBlackList(false);
                        inBlackList = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean o) {
                        onRemoved(o);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Must follow a load, because it reads contact's numbers. The new snapshot replaces any
     * earlier one before the editor opens.
     */
    public void openContactEditor() {
        selectedPhoneNumbers.clear();
        selectedPhoneNumbers.addAll(contact.getPhoneNumbers());
        ContactEngine.getInstance().editContact(contactId);
    }
}
