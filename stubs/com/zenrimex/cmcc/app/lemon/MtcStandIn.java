// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The part shared by the plain-Java engine classes of this package. Call sessions, conferences,
 * participant lists and messages take their ids from one counter (1, 2, ...), so no two records
 * share an id. Engine events are posted to the main looper, so they always arrive after the call
 * that returned the id has returned, in the order they were posted.
 *
 * incomingCall(String number, boolean isVideo) is the one entry a run or test uses to bring in an
 * incoming call from the given number: it opens a call session with that peer, returns its id and
 * raises mtcCallCbIncoming(id) on the main looper. Mtc_SessAnswer then raises talking, and
 * Mtc_SessTerm ends it.
 */
public final class MtcStandIn {

    interface Event<T> {
        void raise(T callback);
    }

    private static final AtomicInteger sIds = new AtomicInteger();
    private static Handler sMainHandler;

    /**
     * Set by Mtc_CliCfgSetContext. The account profiles are stored under its files directory.
     */
    static Context sContext;

    private MtcStandIn() {
    }

    public static int incomingCall(String number, boolean isVideo) {
        return MtcCallJNI.incoming(number, isVideo);
    }

    static int newId() {
        return sIds.incrementAndGet();
    }

    /**
     * Nothing is raised while no callback is registered, as with the native registration.
     */
    static synchronized <T> void post(final T callback, final Event<T> event) {
        if (callback == null) {
            return;
        }
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        sMainHandler.post(() -> event.raise(callback));
    }
}
