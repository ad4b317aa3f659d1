// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the geolocation message events, raised by MtcGsGinfo. The stand-in posts each event
 * to the main looper on the callback returned by getCallback(). The interface carries exactly the
 * methods the SDK implements.
 */
public class MtcGsCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcGsCbFetchGInfoFailed(int gsId, int reason);
        void mtcGsCbFetchGInfoOk(int gsId);
        void mtcGsCbPullGInfoRecvIvt(int gsId);
        void mtcGsCbPullGInfoShareBlocked(int gsId);
        void mtcGsCbPullGInfoShareFailed(int gsId, int reason);
        void mtcGsCbPullGInfoShareOk(int gsId);
        void mtcGsCbPushGInfoRecvDone(int gsId);
        void mtcGsCbPushGInfoRecvIvt(int gsId);
        void mtcGsCbPushGInfoReleased(int gsId, int reason);
        void mtcGsCbPushGInfoShareFailed(int gsId, int reason);
        void mtcGsCbPushGInfoShareOk(int gsId);
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
