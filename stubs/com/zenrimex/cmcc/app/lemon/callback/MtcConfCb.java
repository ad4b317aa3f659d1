// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the conference events, raised by MtcConf. The stand-in posts each event to the main
 * looper on the callback returned by getCallback(). The interface carries exactly the methods the
 * SDK implements.
 */
public class MtcConfCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcConfCbAlerted(int confId);
        void mtcConfCbConned(int confId);
        void mtcConfCbDisced(int confId, int reason);
        void mtcConfCbError(int confId, int reason);
        void mtcConfCbGetConfStateFailed(int confId, int reason);
        void mtcConfCbHeld(int confId);
        void mtcConfCbHoldFailed(int confId);
        void mtcConfCbHoldOk(int confId);
        void mtcConfCbIncoming(int confId);
        void mtcConfCbIvtAcpt(int confId, String uri);
        void mtcConfCbIvtFail(int confId, String uri, int reason);
        void mtcConfCbKickAcpt(int confId, String uri);
        void mtcConfCbKickFail(int confId, String uri, int reason);
        void mtcConfCbMdfyAcpt(int callId);
        void mtcConfCbMdfyed(int callId);
        void mtcConfCbNetStaChanged(int confId, boolean flag, int netType);
        void mtcConfCbNoPtptSpk(int confId);
        void mtcConfCbOutgoing(int confId);
        void mtcConfCbPtptSpkStateUpdt(int confId, String info);
        void mtcConfCbPtptUpdt(int confId, int partpListId, boolean isFully);
        void mtcConfCbSelectUsrFail(int confId, String uri, int reason);
        void mtcConfCbSelectUsrOk(int confId, String uri);
        void mtcConfCbUnHeld(int confId);
        void mtcConfCbUnHoldFailed(int confId);
        void mtcConfCbUnHoldOk(int confId);
        void mtcConfCbVideoPtptLstUpdt(int confId, int listId);
        void mtcConfCbVideoStrmPtptUpdt(int confId, int streamId, String uri);
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
