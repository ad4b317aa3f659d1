/*
 * Routes NTP request results reported by native code to one registered Java listener. setCallback
 * sets up the native hooks when a listener is first set and tears them down when null is passed,
 * and a type code then picks the success or failure method.
 */
package com.zenrimex.cmcc.app.lemon.callback;

public class MtcNtpCb {

    private static final int CALLBACK_NTP_REQ_OK = 0;
    private static final int CALLBACK_NTP_REQ_FAILED = 1;

    private static Callback sCallback;

    public interface Callback {

        void mtcNtpCbReqOk(int hReq);

        void mtcNtpCbReqFailed(int hReq, int errCode);
    }

    // Called from native code.
    private static void mtcNtpCbCallback(int type, int hReq, int u1, int u2, boolean data) {
        switch (type) {
            case CALLBACK_NTP_REQ_OK:
                sCallback.mtcNtpCbReqOk(hReq);
                break;
            case CALLBACK_NTP_REQ_FAILED:
                // For failures u1 carries the error code, and u2 and data go unused.
                sCallback.mtcNtpCbReqFailed(hReq, u1);
                break;
        }
    }

    private static native void initCallback();

    private static native void destroyCallback();

    public static void setCallback(Callback callback) {
        if (callback != null) {
            if (sCallback == null) {
                // Swapping one non-null listener for another skips this call, so the native setup
                // runs once per registration.
                initCallback();
            }
        } else {
            destroyCallback();
        }
        sCallback = callback;
    }
}
