package com.evberia.academy.vowifi.android.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.evberia.academy.vowifi.android.model.ConnectionEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * On every content change this posts ConnectionEvent 112 and then 111 to the default EventBus,
 * always in that order.
 */
public class ProvisionObserver extends ContentObserver {

    /**
     * new Handler() binds to the calling thread's Looper, so this must be constructed on a thread
     * that has one.
     */
    public ProvisionObserver() {
        super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        EventBus.getDefault().post(new ConnectionEvent(112));
        EventBus.getDefault().post(new ConnectionEvent(111));
    }

}
