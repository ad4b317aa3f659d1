/*
 * Drives the call-history screen. It loads call logs from CallLogModel into the CallLogView,
 * deletes entries, offers a number to the system contacts editor and redials an entry. Redial maps
 * the entry's call type to audio or video and to single or multi-party. dial then applies login,
 * self-call and free-call checks before handing the number to JRCall. Every Observer subscription
 * is added to the inherited disposables.
 */
package com.evberia.academy.vowifi.android.call;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.android.model.impl.CallLogModel;
import com.evberia.academy.vowifi.android.ui.views.CallLogView;
import com.evberia.academy.vowifi.android.utils.PhoneNumbers;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.FormatUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.model.ContactEngine;
import com.evberia.academy.vowifi.model.bean.CallLog;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallLogPresenter extends BasePresenter<CallLogView> {
    private CallLogModel callLogModel;

    @Override
    public void initialize() {
        callLogModel = new CallLogModel();
    }

    public void addToContacts(final CallLog callLog) {
        Log.e("TAG", "addNewContact: " + FormatUtils.isValidPhone(callLog.phone));
        // Requires a non-null number that passes the phone check; otherwise only a toast is shown.
        // Each setType replaces the last, so the insert intent carries the raw_contact type, with
        // the number in the phone extra and an empty name.
        if (callLog.phone != null && FormatUtils.isValidPhone(callLog.phone)) {
            Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
            intent.setType("vnd.android.cursor.dir/person");
            intent.setType("vnd.android.cursor.dir/contact");
            intent.setType("vnd.android.cursor.dir/raw_contact");
            intent.putExtra("name", "");
            intent.putExtra("phone", callLog.phone);
            view.getContext().startActivity(intent);
        } else {
            ToastUtils.showShort("号码非法");
        }
    }


    /**
     * The leading-zero strip below is used only for the self-call check. The free-call check and
     * the call itself use the number as given.
     */
    private void dial(String number, boolean video, boolean isMultiCall) {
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

        // This is an exact match. For example, with userId "13912345678", dialing "013912345678"
        // is refused.
        if (userId.equals(toDial)) {
            ToastUtils.postShort("不能拨打给自己");
            return;
        }

        // With free calls enabled, only special numbers or numbers the helper accepts as China
        // Mobile get through. Anything else is refused with a toast.
        if (SettingsPrefs.isFreeCall() && !PhoneNumbers.isSpecialNumber(number) && !PhoneNumbers.isChinaMobile(number)) {
            ToastUtils.showShortRes(R.string.Cu_number_limit);
            return;
        }

        // For a multi-party call the number string is a comma-separated list. For example, "A,B"
        // becomes the two-entry list [A, B] passed to createMultiCall.
        if (isMultiCall) {
            String[] arrUserList = number.split(",");
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.addAll(Arrays.asList(arrUserList));

            JRCall.getInstance().createMultiCall(arrayList, false, null);
        } else {
            JRCall.getInstance().call(number, video);
        }
    }

    @Override
    public void loadData() {
        // The load runs on the io scheduler and results arrive on the main thread. The refresh
        // indicator is hidden on completion or error, not on each delivered list.
        callLogModel.loadCallLogs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CallLog>>() {
                    @Override
                    public void onComplete() {
                        view.hideRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "loadData failed", e);
                        view.hideRefresh();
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
    }

    /**
     * Passes the entry's number straight to ContactEngine, without the null and phone checks that
     * addToContacts applies.
     */
    public void addContact(final CallLog bean) {
        ContactEngine.getInstance().addContactWithPhone(bean.phone);
    }

    public void reloadCallLogs() {
        // Unlike loadData, no schedulers are set here, so threading is whatever loadCallLogsAsync
        // returns.
        callLogModel.loadCallLogsAsync().subscribe(new Observer<List<CallLog>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(List<CallLog> callLogs) {
                showCallLogs(callLogs);
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "reloadCallLogs failed", e);
                view.hideRefresh();
            }

            @Override
            public void onComplete() {
                view.hideRefresh();
            }

            private void showCallLogs(List<CallLog> callLogs) {
                view.showCallLogs(callLogs);
            }
        });
    }

    public void redial(CallLog callLog) {
        String phone = callLog.phone;
        boolean video = false;
        boolean isMultiCall = true;
        // ONE_VIDEO falls through into MULTI_VIDEO. ONE_VIDEO gives a single video call,
        // MULTI_VIDEO a multi-party video call, MULTI_AUDIO a multi-party audio call, and any
        // other type a single audio call.
        switch (callLog.callType) {
            case JRCall.ONE_VIDEO:
                isMultiCall = false;
            case JRCall.MULTI_VIDEO:
                video = true;
                break;
            case JRCall.MULTI_AUDIO:
                break;
            default:
                isMultiCall = false;
                break;
        }

        dial(phone, video, isMultiCall);
    }

    /**
     * Deletes the entry on the io scheduler. Once the delete returns, it passes the list position
     * to the view's onDeleteError on the main thread.
     */
    public void deleteCallLog(final CallLog callLog, final int position) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                CallLogManager.getInstance().deleteCallLog(callLog);
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                view.onDeleteError(position);
            }
        });
    }
}
