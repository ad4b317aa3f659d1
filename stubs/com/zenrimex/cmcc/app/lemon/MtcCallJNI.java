// Stand-in for the native VoIP engine's Java side (not available here).
package com.zenrimex.cmcc.app.lemon;

import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One-to-one call sessions, with a stand-in peer that answers at once and accepts every change.
 * Each session id keeps the peer and whether the call carries video (Mtc_SessPeerOfferVideo).
 * Events arrive on the main looper after the call has returned, and only while the session lasts:
 * - Mtc_SessCall: mtcCallCbOutgoing, mtcCallCbAlerted(id, 0), then mtcCallCbTalking (peer
 *   answers);
 * - MtcStandIn.incomingCall: mtcCallCbIncoming; Mtc_SessAnswer then raises mtcCallCbTalking;
 * - Mtc_SessHold / Mtc_SessUnhold: mtcCallCbHoldOk / mtcCallCbUnHoldOk;
 * - Mtc_SessUpdate(id, audio, video): mtcCallCbAddVideoOk or mtcCallCbRmvVideoOk;
 * - Mtc_SessTerm, or the session invited into a conference: the session ends, then
 *   mtcCallCbTermed(id, 57877) (normal clearing).
 * Mute, DTMF, INFO, camera and video start are accepted with no event; Mtc_SessUpdateRsp sets the
 * video state. The stand-in carries no media, so statistics are empty, and the local video size is
 * the open account's video resolution. Every other function is a no-op that returns 0, false or
 * null.
 */
public class MtcCallJNI {
    static final int TERM_NORMAL = 57877;

    private static final class Sess {
        final String number;
        final String uri;
        boolean video;

        Sess(String number, String uri, boolean video) {
            this.number = number;
            this.uri = uri;
            this.video = video;
        }
    }

    private static final Map<Integer, Sess> sSessions = new ConcurrentHashMap<>();

    private static int open(String peer, boolean video) {
        int sessId = MtcStandIn.newId();
        String uri = MtcUri.Mtc_UriFormatX(peer, false);
        sSessions.put(sessId, new Sess(MtcUri.Mtc_UriGetUserPart(uri), uri, video));
        return sessId;
    }

    private static void raise(final int sessId, final MtcStandIn.Event<MtcCallCb.Callback> event) {
        MtcStandIn.post(MtcCallCb.getCallback(), cb -> {
            if (sSessions.containsKey(sessId)) {
                event.raise(cb);
            }
        });
    }

    private static int live(int sessId) {
        return sSessions.containsKey(sessId) ? 0 : -1;
    }

    static int incoming(String number, boolean isVideo) {
        final int sessId = open(number, isVideo);
        raise(sessId, cb -> cb.mtcCallCbIncoming(sessId));
        return sessId;
    }

    /**
     * Ends the session as it moves into a conference, then raises mtcCallCbTermed(id, 57877).
     * Returns the peer's URI, or null for an unknown session.
     */
    static String leave(final int sessId) {
        Sess sess = sSessions.remove(sessId);
        if (sess == null) {
            return null;
        }
        MtcStandIn.post(MtcCallCb.getCallback(), cb -> cb.mtcCallCbTermed(sessId, TERM_NORMAL));
        return sess.uri;
    }

    public static int Mtc_SessCall(String peer, Object pCookie, boolean enableAudio, boolean enableVideo) {
        final int sessId = open(peer, enableVideo);
        raise(sessId, cb -> cb.mtcCallCbOutgoing(sessId));
        raise(sessId, cb -> cb.mtcCallCbAlerted(sessId, 0));
        raise(sessId, cb -> cb.mtcCallCbTalking(sessId));
        return sessId;
    }

    public static int Mtc_SessAnswer(final int sessId, Object pCookie, boolean enableAudio, boolean enableVideo) {
        Sess sess = sSessions.get(sessId);
        if (sess == null) {
            return -1;
        }
        sess.video = sess.video && enableVideo;
        raise(sessId, cb -> cb.mtcCallCbTalking(sessId));
        return 0;
    }

    public static int Mtc_SessTerm(final int sessId, int reason) {
        if (sSessions.remove(sessId) == null) {
            return -1;
        }
        MtcStandIn.post(MtcCallCb.getCallback(), cb -> cb.mtcCallCbTermed(sessId, TERM_NORMAL));
        return 0;
    }

    public static int Mtc_SessHold(final int sessId) {
        raise(sessId, cb -> cb.mtcCallCbHoldOk(sessId));
        return live(sessId);
    }

    public static int Mtc_SessUnhold(final int sessId) {
        raise(sessId, cb -> cb.mtcCallCbUnHoldOk(sessId));
        return live(sessId);
    }

    public static int Mtc_SessUpdate(final int sessId, boolean enableAudio, boolean enableVideo) {
        Sess sess = sSessions.get(sessId);
        if (sess == null) {
            return -1;
        }
        sess.video = enableVideo;
        if (enableVideo) {
            raise(sessId, cb -> cb.mtcCallCbAddVideoOk(sessId));
        } else {
            raise(sessId, cb -> cb.mtcCallCbRmvVideoOk(sessId));
        }
        return 0;
    }

    public static int Mtc_SessUpdateRsp(int sessId, boolean enableAudio, boolean enableVideo) {
        Sess sess = sSessions.get(sessId);
        if (sess == null) {
            return -1;
        }
        sess.video = enableVideo;
        return 0;
    }

    public static int Mtc_SessGetPeerId(int sessId, MtcString peerNum, MtcString peerName) {
        Sess sess = sSessions.get(sessId);
        if (sess == null) {
            return -1;
        }
        peerNum.setValue(sess.uri);
        peerName.setValue(sess.number);
        return 0;
    }

    public static boolean Mtc_SessPeerOfferVideo(int sessId) {
        Sess sess = sSessions.get(sessId);
        return sess != null && sess.video;
    }

    public static String Mtc_SessGetName(int sessId) {
        return sSessions.containsKey(sessId) ? "sess" + sessId : null;
    }

    public static int Mtc_SessGetVideoLocalSize(int sessId, MtcNumber localVideoWidth, MtcNumber localVideoHeight) {
        MtcCallDb.Mtc_CallDbGetVideoResolution(localVideoWidth, localVideoHeight);
        return live(sessId);
    }

    public static String Mtc_SessGetAudioStat(int sessId) {
        return sSessions.containsKey(sessId) ? "" : null;
    }
    public static String Mtc_SessGetVideoStat(int sessId) {
        return sSessions.containsKey(sessId) ? "" : null;
    }
    public static int Mtc_SessSetMicMute(int sessId, boolean mute) { return live(sessId); }
    public static int Mtc_SessDtmf(int sessId, int key) { return live(sessId); }
    public static int Mtc_SessInfo(int sessId, String content) { return live(sessId); }
    public static int Mtc_SessCameraAttach(int sessId, String camera) { return live(sessId); }
    public static int Mtc_SessCameraDetach(int sessId) { return live(sessId); }
    public static int Mtc_SessVideoStart(int sessId) { return live(sessId); }

    public static int Mtc_SessATrsf(int sessId, int newPeerUri) { return 0; }
    public static int Mtc_SessAlert(int sessId, Object pCookie, int code, boolean status) { return 0; }
    public static int Mtc_SessArsEnableBem(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessArsEnableCpuCtrl(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessArsGetVideoBitrate(int sessId, MtcNumber value) { return 0; }
    public static int Mtc_SessArsSetCupCtrlTgt(int sessId, int target) { return 0; }
    public static int Mtc_SessArsSetVideoBitrate(int sessId, int value) { return 0; }
    public static int Mtc_SessAudioJitter(int sessId) { return 0; }
    public static int Mtc_SessAudioLostCount(int sessId) { return 0; }
    public static int Mtc_SessAudioLostRatio(int sessId) { return 0; }
    public static int Mtc_SessAudioRtt(int sessId) { return 0; }
    public static int Mtc_SessAudioTrafficData(int sessId, MtcNumber txBytes, MtcNumber rxBytes, MtcNumber txPcks, MtcNumber rxPcks) {
        return 0;
    }
    public static int Mtc_SessCallX(String peer, Object pCookie, boolean enableAudio, boolean enableVideo, boolean isConf, boolean isMovie) {
        return 0;
    }
    public static int Mtc_SessCaptureSnapshot(int sessId, String fileName) { return 0; }
    public static int Mtc_SessContinue(String peer, Object pCookie, boolean enableAudio, boolean enableVideo, String refer, String replaces) {
        return 0;
    }
    public static int Mtc_SessDiv(int sessId, String firstIndex) { return 0; }
    public static int Mtc_SessEnableAdaptiveAspect(int sessId, boolean enable, float aspect) { return 0; }
    public static int Mtc_SessEnhanceColor(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessFilePlayAsCamera(String fileName, int height, int width) { return 0; }
    public static int Mtc_SessFilePlayStop(String fileName) { return 0; }
    public static int Mtc_SessFileRecCaptStart(String fileDir, String fileNameFormat, short fmt, int width, int height, short fps) {
        return 0;
    }
    public static int Mtc_SessFromName(String number) { return 0; }
    public static int Mtc_SessGetAgcGain(MtcNumber gain) { return 0; }
    public static int Mtc_SessGetAlertInfo(int sessId) { return 0; }
    public static int Mtc_SessGetAudioNetSta(int sessId) { return 0; }
    public static int Mtc_SessGetCallId(int sessId, MtcString callId) { return 0; }
    public static Object Mtc_SessGetCookie(int sessId) { return null; }
    public static int Mtc_SessGetCryptoState(int sessId, boolean isVideo) { return 0; }
    public static int Mtc_SessGetEarlyMediaStatus(int sessId, boolean on) { return 0; }
    public static int Mtc_SessGetHisInfoCause(int sessId, int hisSeq) { return 0; }
    public static int Mtc_SessGetHisInfoDivUri(int sessId, int hisSeq, MtcString krsnUri, MtcString target) {
        return 0;
    }
    public static String Mtc_SessGetHisInfoGruu(int sessId, int hisSeq) { return null; }
    public static String Mtc_SessGetHisInfoIndex(int sessId, int hisSeq) { return null; }
    public static int Mtc_SessGetHisInfoSize(int seq) { return 0; }
    public static int Mtc_SessGetLocalTag(int sessId, MtcString uri) { return 0; }
    public static String Mtc_SessGetMediaServerIpAddr(int sessId) { return null; }
    public static int Mtc_SessGetMicLv() { return 0; }
    public static boolean Mtc_SessGetMicMute(int sessId) { return false; }
    public static float Mtc_SessGetMicScale(int sessId) { return 0; }
    public static boolean Mtc_SessGetMixVoice(int sessId) { return false; }
    public static int Mtc_SessGetPartpSize(int sessId) { return 0; }
    public static int Mtc_SessGetPartpStat(int sessId, int index) { return 0; }
    public static int Mtc_SessGetPartpUri(int sessId, int index, MtcString uri, MtcString rcvUri) {
        return 0;
    }
    public static int Mtc_SessGetPeerType(int sessId) { return 0; }
    public static int Mtc_SessGetPeerUri(int sessId, MtcString uri, MtcString rcvUri) { return 0; }
    public static String Mtc_SessGetReplaceInfo(int sessId) { return null; }
    public static int Mtc_SessGetRxAgcEnable(int sessId, MtcNumber enable) { return 0; }
    public static int Mtc_SessGetRxAgcGain(int sessId, MtcNumber gain) { return 0; }
    public static int Mtc_SessGetRxAgcMode(int sessId, MtcNumber mode) { return 0; }
    public static int Mtc_SessGetRxAgcTarget(int sessId, MtcNumber target) { return 0; }
    public static int Mtc_SessGetRxAnrEnable(int sessId, MtcNumber enable) { return 0; }
    public static int Mtc_SessGetRxAnrMode(int sessId, MtcNumber mode) { return 0; }
    public static int Mtc_SessGetServInfoType(int sessId) { return 0; }
    public static int Mtc_SessGetSndSendLoopOption(int sessId, MtcNumber enable) { return 0; }
    public static int Mtc_SessGetSpkLv(int sessId) { return 0; }
    public static boolean Mtc_SessGetSpkMute(int sessId) { return false; }
    public static float Mtc_SessGetSpkScale(int sessId) { return 0; }
    public static int Mtc_SessGetSpkVol(int sessId) { return 0; }
    public static String Mtc_SessGetStatDesc(int sessId) { return null; }
    public static int Mtc_SessGetState(int sessId) { return 0; }
    public static short Mtc_SessGetStrmDirect(int sessId, boolean isRx) { return 0; }
    public static int Mtc_SessGetStrmId(int sessId, short isVideo) { return 0; }
    public static int Mtc_SessGetSubServInfoType(int sessId) { return 0; }
    public static int Mtc_SessGetVadEnable(int sessId, MtcNumber enable) { return 0; }
    public static int Mtc_SessGetVadMode(int sessId, MtcNumber mode) { return 0; }
    public static int Mtc_SessGetVideoNetSta(int sessId) { return 0; }
    public static int Mtc_SessGetVideoRemoteSize(int sessId, MtcNumber remoteVideoWidth, MtcNumber remoteVideoHeight) {
        return 0;
    }
    public static int Mtc_SessGetVideoSize(int sessId, MtcNumber localVideoWidth, MtcNumber localVideoHeight) {
        return 0;
    }
    public static String Mtc_SessGetZTECause(int sessId) { return null; }
    public static boolean Mtc_SessHasAudio(int sessId) { return false; }
    public static boolean Mtc_SessHasHeld(int sessId) { return false; }
    public static boolean Mtc_SessHasHold(int sessId) { return false; }
    public static boolean Mtc_SessHasOfferAnswer(int sessId) { return false; }
    public static boolean Mtc_SessHasTalk(int sessId) { return false; }
    public static boolean Mtc_SessHasVideo(int sessId) { return false; }
    public static int Mtc_SessInfoByType(int sessId, String content, short format, short encode) { return 0; }
    public static int Mtc_SessInfoX(String uri, String content, short signal, short num) { return 0; }
    public static int Mtc_SessInfoXExt(String uri, String format, String content, String warnLevel) {
        return 0;
    }
    public static boolean Mtc_SessPeerIsFocus(int sessId) { return false; }
    public static boolean Mtc_SessPeerOfferAudio(int sessId) { return false; }
    public static int Mtc_SessPickUp(String peer, String replaceInfo, Object pCookie, boolean enableAudio, boolean enableVideo) {
        return 0;
    }
    public static int Mtc_SessPickUpX(int sessId) { return 0; }
    public static int Mtc_SessRadioCall(String number, Object pCookie, boolean enableAudio, boolean enableVideo, int callType, int sessType) {
        return 0;
    }
    public static int Mtc_SessRecCallStart(String fileName, short fmt) { return 0; }
    public static int Mtc_SessRecCallStop() { return 0; }
    public static int Mtc_SessRecCaptStop(String fileDir) { return 0; }
    public static int Mtc_SessRecMicStart(String fileName, short fmt) { return 0; }
    public static int Mtc_SessRecMicStop() { return 0; }
    public static int Mtc_SessRecPlayStart(int sessId, String fileName, short fmt) { return 0; }
    public static int Mtc_SessRecPlayStop(int sessId) { return 0; }
    public static int Mtc_SessRecRecvVideoStart(int sessId, String fileName, short fmt, int width, int height, boolean needOverlay) {
        return 0;
    }
    public static int Mtc_SessRecRecvVideoStartX(int sessId, String fileNameFormat, short fmt, int width, int height, boolean needOverlay) {
        return 0;
    }
    public static int Mtc_SessRecRecvVideoStop(int sessId) { return 0; }
    public static int Mtc_SessRecSendVideoStart(int sessId, String fileName, short fmt, int width, int height, boolean needOverlay) {
        return 0;
    }
    public static int Mtc_SessRecSendVideoStop(int sessId) { return 0; }
    public static int Mtc_SessRecSetQuality(int type, short fps, short quality) { return 0; }
    public static int Mtc_SessRecSndStart(int sessId, String fileDir, short fmt, int fps) { return 0; }
    public static int Mtc_SessRecSndStop(int sessId) { return 0; }
    public static int Mtc_SessRecvRtpData(int sessId, boolean isVideo, byte[] rtpData) { return 0; }
    public static int Mtc_SessRenderSnapshot(int sessId, String fileName) { return 0; }
    public static int Mtc_SessSendRtpData(int sessId, String peerUri, byte[] rtpData) { return 0; }
    public static int Mtc_SessSetAgcGain(int sessId) { return 0; }
    public static int Mtc_SessSetCookie(int sessId, Object pCookie) { return 0; }
    public static int Mtc_SessSetMicMuteAll(boolean mute) { return 0; }
    public static int Mtc_SessSetMicScale(int sessId, float scale) { return 0; }
    public static int Mtc_SessSetMixVoice(int sessId, boolean swapLR) { return 0; }
    public static int Mtc_SessSetRxAgcEnable(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessSetRxAgcGain(int sessId, int gain) { return 0; }
    public static int Mtc_SessSetRxAgcMode(int sessId, short mode) { return 0; }
    public static int Mtc_SessSetRxAgcTarget(int sessId, int target) { return 0; }
    public static int Mtc_SessSetRxAnrEnable(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessSetRxAnrMode(int sessId, short mod) { return 0; }
    public static int Mtc_SessSetSndSendLoopOption(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessSetSpkMute(int sessId, boolean mute) { return 0; }
    public static int Mtc_SessSetSpkScale(int sessId, float scale) { return 0; }
    public static int Mtc_SessSetSpkVol(int sessId, int vol) { return 0; }
    public static int Mtc_SessSetVadEnable(int sessId, boolean enable) { return 0; }
    public static int Mtc_SessSetVadMode(int sessId, short mode) { return 0; }
    public static int Mtc_SessSndStartBgm(int sessId, String fileName, short fmt) { return 0; }
    public static int Mtc_SessSndStartPlay(String fileName, short fmt, boolean isLoop) { return 0; }
    public static int Mtc_SessSndStartSend(int sessId, String fileName, short fmt, boolean isAudioA, boolean disableMixing) {
        return 0;
    }
    public static int Mtc_SessSndStopBgm(int sessId) { return 0; }
    public static int Mtc_SessSndStopPlay() { return 0; }
    public static int Mtc_SessSndStopSend(int sessId) { return 0; }
    public static int Mtc_SessSubs(String peer, String request) { return 0; }
    public static int Mtc_SessUTrsf(int sessId, String surRes) { return 0; }
    public static int Mtc_SessUnSubs(int sessId) { return 0; }
    public static int Mtc_SessVideoGetRecv(int sessId) { return 0; }
    public static int Mtc_SessVideoGetSend(int sessId) { return 0; }
    public static boolean Mtc_SessVideoGetSendAdvice(int sessId) { return false; }
    public static int Mtc_SessVideoJitter(int sessId) { return 0; }
    public static int Mtc_SessVideoLostCount(int sessId) { return 0; }
    public static int Mtc_SessVideoLostRatio(int sessId) { return 0; }
    public static int Mtc_SessVideoRtt(int sessId) { return 0; }
    public static int Mtc_SessVideoSetSend(int sessId, int enable) { return 0; }
    public static int Mtc_SessVideoStop(int sessId) { return 0; }
    public static int Mtc_SessVideoTrafficData(int sessId, MtcNumber txBytes, MtcNumber rxBytes, MtcNumber txPcks, MtcNumber rxPcks) {
        return 0;
    }
}
