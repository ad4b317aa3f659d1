// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcNtpCb;

import java.lang.reflect.Field;

/**
 * Network time. Every request succeeds: after Mtc_NtpReq(owner) has returned, mtcNtpCbReqOk(owner)
 * arrives on the main looper. The time is the device clock, in seconds. MtcNtpCb registers through
 * its native initCallback, which the stand-in cannot reach, so its registered callback is read
 * from the class as native code would.
 */
public class MtcNtp {

    public static int Mtc_NtpReq(final int owner) {
        MtcStandIn.post(callback(), cb -> cb.mtcNtpCbReqOk(owner));
        return 0;
    }

    public static long Mtc_NtpGetTime() {
        return System.currentTimeMillis() / 1000L;
    }

    private static MtcNtpCb.Callback callback() {
        try {
            Field field = MtcNtpCb.class.getDeclaredField("sCallback");
            field.setAccessible(true);
            return (MtcNtpCb.Callback) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
