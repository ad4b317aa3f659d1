// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon.callback;

/**
 * Registry for the one-to-one call events, raised by MtcCallJNI. The stand-in posts each event to
 * the main looper on the callback returned by getCallback(). The interface carries exactly the
 * methods the SDK implements.
 */
public class MtcCallCb {

    private static Callback sCallback;

    public interface Callback {
        void mtcCallCbAddAudioCancel(int sessId);
        void mtcCallCbAddAudioFailed(int sessId);
        void mtcCallCbAddAudioOk(int sessId);
        void mtcCallCbAddAudioReq(int sessId);
        void mtcCallCbAddVideoCancel(int sessId);
        void mtcCallCbAddVideoFailed(int sessId, int code);
        void mtcCallCbAddVideoOk(int sessId);
        void mtcCallCbAddVideoReq(int sessId);
        void mtcCallCbAlerted(int sessId, int alertType);
        void mtcCallCbCamDisconned(int sessId);
        void mtcCallCbCaptureFramerate(int sessId, int captureFramerate);
        void mtcCallCbCryptoStaChanged(int sessId, int cryptoState, boolean isexo);
        void mtcCallCbHeld(int sessId);
        void mtcCallCbHoldFailed(int sessId);
        void mtcCallCbHoldOk(int sessId);
        void mtcCallCbIncoming(int sessId);
        void mtcCallCbInfo(int sessId, String info);
        void mtcCallCbInfoX(String info, String peerStatus);
        void mtcCallCbMdfyAcpt(int sessId);
        void mtcCallCbMdfyReq(int sessId);
        void mtcCallCbMdfyed(int sessId);
        void mtcCallCbNetStaChanged(int sessId, boolean wifi, boolean roaming, int type);
        void mtcCallCbOutgoing(int sessId);
        void mtcCallCbPracked(int sessId);
        void mtcCallCbRecvRtpPacket(int sessId, boolean flag, byte[] data);
        void mtcCallCbRedirect(int sessId);
        void mtcCallCbRefered(int sessId);
        void mtcCallCbReplaceFailed(int sessId);
        void mtcCallCbReplaceOk(int sessId);
        void mtcCallCbReplaced(int sessId);
        void mtcCallCbRmvAudioFailed(int sessId);
        void mtcCallCbRmvAudioOk(int sessId);
        void mtcCallCbRmvVideoFailed(int sessId, int code);
        void mtcCallCbRmvVideoOk(int sessId);
        void mtcCallCbSendRtpPacket(int sessId, String info, byte[] data);
        void mtcCallCbSetError(int sessId, int errcode);
        void mtcCallCbSetFilePlayStoppedx(int sessId);
        void mtcCallCbSetRtpConnectivity(int sessId, boolean connected);
        void mtcCallCbSubsFailed(int sessId, int code);
        void mtcCallCbSubsInfo(int sessId, String info);
        void mtcCallCbSubsOk(int sessId);
        void mtcCallCbTalking(int sessId);
        void mtcCallCbTermed(int sessId, int cause);
        void mtcCallCbTrsfAcpt(int sessId);
        void mtcCallCbTrsfFailed(int sessId);
        void mtcCallCbTrsfTerm(int sessId);
        void mtcCallCbUnHeld(int sessId);
        void mtcCallCbUnHoldFailed(int sessId);
        void mtcCallCbUnHoldOk(int sessId);
        void mtcCallCbVideoIncomingSta(int sessId, int status, int value);
        void mtcCallCbVideoOutgoingSta(int sessId, int status, int value);
        void mtcCallCbVideoProtectSta(int sessId, int status, int value);
        void mtcCallCbVideoSize(int callId, int width, int height, int kbautorate);
        void MtcCallCbCaptureSize(int sessId, int width, int height);
        void MtcCallCbPartpUpdted(int callId, int partpId, String additionalInfo);
    }

    public static void registerCallback(Callback callback) {
        sCallback = callback;
    }

    public static Callback getCallback() {
        return sCallback;
    }
}
