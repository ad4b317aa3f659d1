// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the provisioning events, raised by MtcCp. The stand-in posts each event to the main
 * looper on the callback returned by getCallback(). The interface carries exactly the methods the
 * SDK implements.
 */
public class MtcCpCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcCpCbCpAuthInd(int cpId);
        void mtcCpCbCpAutoAuthInd(int cpId);
        void mtcCpCbCpCfgInd();
        void mtcCpCbCpExpire(int cpId);
        void mtcCpCbCpFailed(int cpId, String additionalInfo, int code);
        void mtcCpCbCpOk(int cpId);
        void mtcCpCbCpPromptMSISDN(int cpId);
        void mtcCpCbCpPromptOTP(int cpId);
        void mtcCpCbCpPromptOTPPIN(int cpId);
        void mtcCpCbCpPromptOTPSMS(int cpId);
        void mtcCpCbCpReCfgInd();
        void mtcCpCbCpRecvMsg(int cpId, String title, String message);
        void mtcCpCbEMsgAck(int cpId, String msgId, String state);
        void mtcCpCbEMsgNtfy(int cpId, String msgId, String title, String message);
        void mtcCpCbEMsgReq(int cpId, String title, String message, String msgId, String extra, boolean ack);
    }

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
