// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the client login and registration events, raised by MtcCli. The stand-in posts each
 * event to the main looper on the callback returned by getCallback(). The interface carries
 * exactly the methods the SDK implements.
 */
public class MtcCliCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcCliCbAuthInd(int type, int sessId, String realm);
        void mtcCliCbBeforeLogin();
        void mtcCliCbLclLoginOk();
        void mtcCliCbLclLogout();
        void mtcCliCbLoginFailed(int reason);
        void mtcCliCbRefreshFailed(boolean is_md5, int reason);
        void mtcCliCbRefreshOk(boolean is_md5, boolean netChanged);
        void mtcCliCbRegFailed(int reason);
        void mtcCliCbRegOk();
        void mtcCliCbRegStatChanged(int state, int reason);
        void mtcCliCbServLoginOk();
        void mtcCliCbServLogout(boolean forced, int reason, int reconnect);
    }

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
