package com.evberia.academy.vowifi.android.observer;

import android.database.ContentObserver;
import android.os.Handler;

import com.evberia.academy.vowifi.android.model.ConnectionEvent;

import org.greenrobot.eventbus.c;

/**
 * On every content change this hands ConnectionEvent 112 and then 111 to c.a().c, always in that
 * order.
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
        c.a().c(new ConnectionEvent(112));
        c.a().c(new ConnectionEvent(111));
    }

}
