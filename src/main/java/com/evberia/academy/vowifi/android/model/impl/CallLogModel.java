/*
 * Wraps call-log queries on the CallLogManager singleton in RxJava Observables. Each Observable
 * emits one list and then completes. The query runs only when someone subscribes, and it runs
 * again for each new subscription.
 */
package com.evberia.academy.vowifi.android.model.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evberia.academy.vowifi.android.model.CallLogManager;
import com.evberia.academy.vowifi.model.bean.CallLog;

import java.util.List;

public class CallLogModel {

    /**
     * Sets no scheduler, so the query for all call logs runs on whatever thread subscribes.
     * Subscribing from the main thread blocks it for the length of the query.
     */
    public Observable<List<CallLog>> loadCallLogs() {
        return Observable.create(new ObservableOnSubscribe<List<CallLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CallLog>> e) {
                e.onNext(CallLogManager.getInstance().queryAllCallLogs());
                e.onComplete();
            }
        });
    }

    /**
     * Emits only missed calls, through queryMissedCallLogs. The query runs on the io scheduler and
     * the list is delivered on the Android main thread.
     */
    public Observable<List<CallLog>> loadCallLogsAsync() {
        return Observable.create(new ObservableOnSubscribe<List<CallLog>>() {
            @Override
            public void subscribe(ObservableEmitter<List<CallLog>> e) {
                e.onNext(CallLogManager.getInstance().queryMissedCallLogs());
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
