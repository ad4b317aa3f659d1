/*
 * Translates events from the native Mtc call, client, conference, provisioning, geolocation,
 * instant-messaging and time-sync callback interfaces into JRNotify objects, and hands each one to
 * MtcEngine.getInstance().notify. getInstance returns one lazily created instance, and init passes
 * that instance to the seven callback classes. Most handlers read details for the given id from
 * the Mtc query classes, fill an MtcCallNotify, MtcClientNotify or MtcMessageNotify with a type
 * string and a state code, and dispatch it. Many handlers are left empty. The only shared state is
 * the list of conference ids reported as incoming or outgoing, which decides whether a disconnect
 * sends a termed notification. File and geolocation transfers also save and remove transfer-id
 * mappings in MtcSessionStorage.
 */
package com.zenrimex.rcs;

import android.text.TextUtils;
import android.util.Log;

import com.zenrimex.cmcc.app.lemon.MtcByteArray;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcCli;
import com.zenrimex.cmcc.app.lemon.MtcCliDb;
import com.zenrimex.cmcc.app.lemon.MtcConf;
import com.zenrimex.cmcc.app.lemon.MtcConfDb;
import com.zenrimex.cmcc.app.lemon.MtcGsGinfo;
import com.zenrimex.cmcc.app.lemon.MtcIm;
import com.zenrimex.cmcc.app.lemon.MtcImFile;
import com.zenrimex.cmcc.app.lemon.MtcImLarge;
import com.zenrimex.cmcc.app.lemon.MtcNtp;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.MtcPartp;
import com.zenrimex.cmcc.app.lemon.MtcString;
import com.zenrimex.cmcc.app.lemon.MtcUri;
import com.zenrimex.cmcc.app.lemon.callback.MtcCallCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCliCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcConfCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcCpCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcGsCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcImCb;
import com.zenrimex.cmcc.app.lemon.callback.MtcNtpCb;
import com.zenrimex.rcs.utils.JRCommonUtils;
import com.zenrimex.rcs.utils.JRDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements all seven callback interfaces in one object, so a single registration path in init
 * covers every event family. No per-call state is kept apart from mConnectedConfIds, so each
 * notification is built from the callback arguments and fresh native queries.
 */
public class JRCallback implements MtcCallCb.Callback, MtcCliCb.Callback, MtcConfCb.Callback, MtcCpCb.Callback, MtcGsCb.Callback, MtcImCb.Callback, MtcNtpCb.Callback {
    /**
     * Conference ids are added by mtcConfCbIncoming and mtcConfCbOutgoing and removed by
     * mtcConfCbDisced. An id that is not here gets no termed notification when its conference
     * disconnects. Being an ArrayList, it keeps duplicates, so an id added twice needs two
     * disconnects before it leaves the list.
     */
    private final List<Integer> mConnectedConfIds = new ArrayList<>();

    /**
     * Returns the one shared instance. The nested Holder class is initialised only on the first
     * call, and the JVM's class-initialisation locking ensures the instance is created once even
     * if several threads call this at the same time.
     */
    public static JRCallback getInstance() {
        return Holder.instance;
    }

    /**
     * Keeps the instance in a static final field, so it is built when Holder is first loaded
     * rather than when JRCallback is loaded.
     */
    private static class Holder {
        private static final JRCallback instance = new JRCallback();
    }

    /**
     * Passes this instance to each of the seven callback classes: three through registerCallback
     * (call, client, provisioning) and four through setCallback (conference, geolocation, IM, time
     * sync).
     */
    public void init() {
        MtcCallCb.registerCallback(this);
        MtcCliCb.registerCallback(this);
        MtcConfCb.setCallback(this);
        MtcGsCb.setCallback(this);
        MtcImCb.setCallback(this);
        MtcCpCb.registerCallback(this);
        MtcNtpCb.setCallback(this);
    }

    @Override
    public void mtcCallCbAddAudioCancel(int sessId) {
    }

    @Override
    public void mtcCallCbAddAudioFailed(int sessId) {
    }

    @Override
    public void mtcCallCbAddAudioOk(int sessId) {
    }

    @Override
    public void mtcCallCbAddAudioReq(int sessId) {
    }

    @Override
    public void mtcCallCbAddVideoCancel(int sessId) {
    }

    /**
     * The audio-to-video upgrade failed. The call is reported as still audio (isVideo false,
     * callType 0) under type_call_type_update, with 1 as the third createWithCall argument.
     * mtcCallCbRmvVideoOk sends the same audio fields with 0, so the third argument is what
     * separates the two events.
     */
    @Override
    public void mtcCallCbAddVideoFailed(int sessId, int code) {
        JRLog.printf("音频转视频失败 %d %d", sessId, code);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isVideo = false;
        notify.callType = 0;
        notify.type = "type_call_type_update";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 1);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The upgrade succeeded. Same update type as the failure above, but with isVideo true,
     * callType 1 and 0 as the third argument.
     */
    @Override
    public void mtcCallCbAddVideoOk(int sessId) {
        JRLog.printf("音频转视频成功 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isVideo = true;
        notify.callType = 1;
        notify.type = "type_call_type_update";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The peer asked to add video. Only callState 7 is set, so isVideo and callType keep the
     * notify's defaults.
     */
    @Override
    public void mtcCallCbAddVideoReq(int sessId) {
        JRLog.printf("收到转视频请求 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.callState = 7;
        notify.type = "type_call_type_update";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The remote side is ringing. alertType is not read, so every alert kind produces the same
     * type_call_alert notify, with the callState 2 that mtcCallCbOutgoing also uses.
     */
    @Override
    public void mtcCallCbAlerted(int sessId, int alertType) {
        JRLog.printf("振铃 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callState = 2;
        notify.callId = sessId;
        notify.type = "type_call_alert";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbCamDisconned(int sessId) {
    }

    @Override
    public void mtcCallCbCaptureFramerate(int sessId, int captureFramerate) {
    }

    @Override
    public void mtcCallCbCryptoStaChanged(int sessId, int cryptoState, boolean isexo) {
    }

    /**
     * The call was held by the peer. This sets isHeld, a different field from the isHold used by
     * the local hold results below, so listeners can tell which side held the call by which field
     * is set.
     */
    @Override
    public void mtcCallCbHeld(int sessId) {
        JRLog.printf("通话被保持 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isHeld = true;
        notify.type = "type_call_held";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The local hold request failed. isHold is false to report the call as not held, and 3 is
     * passed as the third argument where mtcCallCbHoldOk passes 0.
     */
    @Override
    public void mtcCallCbHoldFailed(int sessId) {
        JRLog.printf("保持通话失败 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.isHold = false;
        notify.callId = sessId;
        notify.type = "type_call_hold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 3);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbHoldOk(int sessId) {
        JRLog.printf("保持通话成功 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.isHold = true;
        notify.callId = sessId;
        notify.type = "type_call_hold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Incoming call. Reads the peer id from the session, decides audio or video from the peer's
     * offer, and sends type_call_incoming with a one-member list describing the caller.
     */
    @Override
    public void mtcCallCbIncoming(int sessId) {
        JRLog.printf("收到来电 %d", sessId);
        MtcString peerUri = new MtcString();
        MtcString peerName = new MtcString();
        // Fills peerUri and peerName as out parameters; only peerUri is used in the notify.
        MtcCall.Mtc_SessGetPeerId(sessId, peerUri, peerName);
        // 1 when the peer's offer includes video, otherwise 0. isVideo below is derived from this
        // same value, so the two fields always agree.
        int callType = MtcCall.Mtc_SessPeerOfferVideo(sessId) ? 1 : 0;
        // Keeps only the user part of the peer URI, which becomes both number and displayName
        // after formatting.
        String display = MtcUri.Mtc_UriGetUserPart(peerUri.getValue());
        peerName.getValue();

        ArrayList<MtcCallMember> list = new ArrayList<>();
        MtcCallNotify notify = new MtcCallNotify();
        MtcCallMember member = new MtcCallMember();
        // formatPeerNumber runs twice on the same input, so number and displayName end up with the
        // same value.
        member.number = JRCommonUtils.formatPeerNumber(display);
        member.callId = sessId;
        member.displayName = JRCommonUtils.formatPeerNumber(display);
        list.add(member);
        notify.callId = sessId;
        notify.memberList = list;
        notify.callType = callType;
        notify.isVideo = callType != 0;
        notify.callState = 1;
        // beginTime comes from the local clock when the callback runs, not from the session.
        notify.beginTime = System.currentTimeMillis();
        notify.type = "type_call_incoming";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Passes the info text received on the session through unchanged in recvInfo.
     */
    @Override
    public void mtcCallCbInfo(int sessId, String info) {
        JRLog.printf("收到消息 %d %s", sessId, info);
        MtcCallNotify notify = new MtcCallNotify();
        notify.type = "type_call_recv_info";
        notify.callId = sessId;
        notify.recvInfo = info;

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbInfoX(String info, String peerStatus) {
    }

    @Override
    public void mtcCallCbMdfyAcpt(int sessId) {
    }

    @Override
    public void mtcCallCbMdfyReq(int sessId) {
    }

    @Override
    public void mtcCallCbMdfyed(int sessId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.callType = 2;
        notify.type = "type_call_type_update";
    }

    /**
     * Only the network type goes into the notify; the wifi and roaming flags are not forwarded.
     */
    @Override
    public void mtcCallCbNetStaChanged(int sessId, boolean wifi, boolean roaming, int type) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.netType = type;
        notify.type = "type_call_net_sta_changed";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Outgoing call started. callState 2 and beginTime are set here; mtcCallCbAlerted sends the
     * same state 2 but without a beginTime.
     */
    @Override
    public void mtcCallCbOutgoing(int sessId) {
        JRLog.printf("呼出 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callState = 2;
        notify.beginTime = System.currentTimeMillis();
        notify.callId = sessId;
        notify.type = "type_call_outgoing";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbPracked(int sessId) {
    }

    @Override
    public void mtcCallCbRecvRtpPacket(int sessId, boolean flag, byte[] data) {
    }

    @Override
    public void mtcCallCbRedirect(int sessId) {
    }

    @Override
    public void mtcCallCbRefered(int sessId) {
    }

    @Override
    public void mtcCallCbReplaceFailed(int sessId) {
    }

    @Override
    public void mtcCallCbReplaceOk(int sessId) {
    }

    @Override
    public void mtcCallCbReplaced(int sessId) {
    }

    @Override
    public void mtcCallCbRmvAudioFailed(int sessId) {
    }

    @Override
    public void mtcCallCbRmvAudioOk(int sessId) {
    }

    /**
     * The video-to-audio downgrade failed. The call is reported as still video (isVideo true,
     * callType 1) with 2 as the third argument, which separates it from mtcCallCbAddVideoOk, which
     * carries the same video fields with 0.
     */
    @Override
    public void mtcCallCbRmvVideoFailed(int sessId, int code) {
        JRLog.printf("视频转音频失败 %d %d", sessId, code);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isVideo = true;
        notify.callType = 1;
        notify.type = "type_call_type_update";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 2);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The downgrade succeeded. Same audio fields as the add-video failure, but with 0 as the third
     * argument.
     */
    @Override
    public void mtcCallCbRmvVideoOk(int sessId) {
        JRLog.printf("视频转音频成功 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isVideo = false;
        notify.callType = 0;
        notify.type = "type_call_type_update";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbSendRtpPacket(int sessId, String info, byte[] data) {
    }

    @Override
    public void mtcCallCbSetError(int sessId, int errcode) {
    }

    @Override
    public void mtcCallCbSetFilePlayStoppedx(int sessId) {
    }

    @Override
    public void mtcCallCbSetRtpConnectivity(int sessId, boolean connected) {
    }

    @Override
    public void mtcCallCbSubsFailed(int sessId, int code) {
    }

    @Override
    public void mtcCallCbSubsInfo(int sessId, String info) {
    }

    @Override
    public void mtcCallCbSubsOk(int sessId) {
    }

    /**
     * Call connected. The media type is read again from the peer's offer rather than carried over
     * from the incoming or outgoing notify.
     */
    @Override
    public void mtcCallCbTalking(int sessId) {
        JRLog.printf("接通 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        int callType = MtcCall.Mtc_SessPeerOfferVideo(sessId) ? 1 : 0;
        notify.callState = 5;
        notify.callId = sessId;
        notify.isVideo = callType != 0;
        notify.callType = callType;
        // sessionStartTime records when talking began, separately from the beginTime set when the
        // call was first reported.
        notify.sessionStartTime = System.currentTimeMillis();
        notify.type = "type_call_talking";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Call ended. The native cause code is passed through as termReason, and endTime is the local
     * time of this callback.
     */
    @Override
    public void mtcCallCbTermed(int sessId, int cause) {
        JRLog.printf("挂断 %d %d", sessId, cause);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callState = 6;
        notify.callId = sessId;
        notify.endTime = System.currentTimeMillis();
        notify.type = "type_call_termed";
        notify.termReason = cause;

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbTrsfAcpt(int sessId) {
    }

    @Override
    public void mtcCallCbTrsfFailed(int sessId) {
    }

    @Override
    public void mtcCallCbTrsfTerm(int sessId) {
    }

    /**
     * The peer released its hold. Counterpart of mtcCallCbHeld, with isHeld false.
     */
    @Override
    public void mtcCallCbUnHeld(int sessId) {
        JRLog.printf("通话被解除保持 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = sessId;
        notify.isHeld = false;
        notify.type = "type_call_unheld";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The local unhold failed. isHold is true because the call is still held, and 5 is the third
     * argument where mtcCallCbUnHoldOk passes 0.
     */
    @Override
    public void mtcCallCbUnHoldFailed(int sessId) {
        JRLog.printf("解除保持通话失败 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.isHold = true;
        notify.callId = sessId;
        notify.type = "type_call_unhold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 5);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbUnHoldOk(int sessId) {
        JRLog.printf("解除保持通话成功 %d", sessId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.isHold = false;
        notify.callId = sessId;
        notify.type = "type_call_unhold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCallCbVideoIncomingSta(int sessId, int status, int value) {
    }

    @Override
    public void mtcCallCbVideoOutgoingSta(int sessId, int status, int value) {
    }

    @Override
    public void mtcCallCbVideoProtectSta(int sessId, int status, int value) {
    }

    @Override
    public void mtcCallCbVideoSize(int callId, int width, int height,
                                   int kbautorate) {
    }

    @Override
    public void MtcCallCbCaptureSize(int sessId, int width, int height) {
    }

    @Override
    public void MtcCallCbPartpUpdted(int callId, int partpId,
                                     String additionalInfo) {
    }

    /**
     * Answers a digest authentication challenge on the given session with the password stored in
     * MtcCliDb. Neither type nor realm is consulted, so the same stored password is offered for
     * every challenge.
     */
    @Override
    public void mtcCliCbAuthInd(int type, int sessId, String realm) {
        String authPass = MtcCliDb.Mtc_CliDbGetAuthPass();
        MtcCli.Mtc_CliEnterDgstPwd(sessId, authPass);
    }

    @Override
    public void mtcCliCbBeforeLogin() {
    }

    @Override
    public void mtcCliCbLclLoginOk() {
    }

    @Override
    public void mtcCliCbLclLogout() {
    }

    @Override
    public void mtcCliCbLoginFailed(int reason) {
    }

    @Override
    public void mtcCliCbRefreshFailed(boolean is_md5, int reason) {
    }

    @Override
    public void mtcCliCbRefreshOk(boolean is_md5, boolean netChanged) {
    }

    /**
     * Registration success and failure are only logged. Among the client handlers,
     * mtcCliCbRegStatChanged is the only one that notifies listeners.
     */
    @Override
    public void mtcCliCbRegFailed(int reason) {
        JRLog.printf("mtcCliCbRegFailed %d", reason);
    }

    @Override
    public void mtcCliCbRegOk() {
        JRLog.printf("mtcCliCbRegOk");
    }

    /**
     * Forwards each registration state change with its reason, plus the user name read from
     * MtcCliDb at the time of the event.
     */
    @Override
    public void mtcCliCbRegStatChanged(int state, int reason) {
        JRLog.printf("mtcCliCbRegStatChanged %d %d", state, reason);
        MtcClientNotify notify = new MtcClientNotify();
        notify.user = MtcCliDb.Mtc_CliDbGetUserName();
        notify.reason = reason;
        notify.state = state;
        notify.type = "type_client_state_change";

        JRNotify jrNotify = JRNotify.createWithClient("type_client", notify);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCliCbServLoginOk() {
    }

    @Override
    public void mtcCliCbServLogout(boolean forced, int reason, int reconnect) {
    }

    @Override
    public void mtcConfCbAlerted(int confId) {
    }

    /**
     * Conference connected. The notify is always sent with type_call_talking and callType 2. What
     * varies is callState, and whether sessions are invited into the conference, based on the
     * cookie stored for confId. Example: a cookie with the extend create type and extend session
     * 12 gives callState 5 and a call to Mtc_ConfIvtSess(confId, 12). With no cookie, the state is
     * 4 and nothing is invited.
     */
    @Override
    public void mtcConfCbConned(int confId) {
        Log.e("conf_trace", "mtcConfCbConned: ");
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();
        MtcConf.Mtc_ConfGetInitiatorUri(confId, partId, partpUri);
        MtcUri.Mtc_UriGetUserPart(partpUri.getValue());

        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isConference = true;
        notify.callType = 2;
        // The cookie is read as a HashMap keyed by strings such as conf_create_type and
        // conf_extend_session_id. A null cookie goes to the final else branch.
        HashMap confCookie = (HashMap) MtcConf.Mtc_ConfGetCookie(confId);
        notify.sessionStartTime = System.currentTimeMillis();

        if (confCookie != null) {
            Integer confType = (Integer) confCookie.get("conf_create_type");
            // Default when a cookie exists. The extend and merge branches set the same value
            // again, and any other create type overwrites it with 4.
            notify.callState = 5;
            if (confType.equals(JRCallConstants.CONF_CREATE_TYPE_EXTEND)) {
                // Extend: marks every member in the notify's list with state 2, then invites the
                // single session stored under conf_extend_session_id. A value of -1 in that entry
                // means no session is invited.
                notify.callState = 5;
                for (MtcCallMember member : notify.memberList) {
                    member.state = 2;
                }

                Integer extendSessionId = (Integer) confCookie.get("conf_extend_session_id");
                if (extendSessionId.intValue() != -1) {
                    MtcConf.Mtc_ConfIvtSess(confId, extendSessionId);
                }
            } else if (confType.equals(JRCallConstants.CONF_CREATE_TYPE_MERGE)) {
                // Merge: after marking the members, invites each member's own callId, one
                // Mtc_ConfIvtSess per listed member, so every call in the list is brought into
                // this conference.
                notify.callState = 5;
                for (MtcCallMember member : notify.memberList) {
                    member.state = 2;
                }

                for (MtcCallMember member : notify.memberList) {
                    MtcConf.Mtc_ConfIvtSess(confId, member.callId);
                }
            } else {
                // Unknown create type: state 4 replaces the 5 set above.
                notify.callState = 4;
            }
        } else {
            // No cookie: the conference is reported with state 4, the same as an unknown create
            // type, and no session is invited.
            notify.callState = 4;
        }
        // The type is the same for every branch; listeners tell the outcomes apart by callState.
        notify.type = "type_call_talking";
        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Conference disconnected. callState 6 is prepared every time, and reason is not forwarded.
     */
    @Override
    public void mtcConfCbDisced(int confId, int reason) {
        Log.e("conf_trace", "mtcConfCbDisced: ");
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();
        MtcConf.Mtc_ConfGetInitiatorUri(confId, partId, partpUri);
        MtcUri.Mtc_UriGetUserPart(partpUri.getValue());
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.callState = 6;
        // Only conferences that were reported as incoming or outgoing get a termed notification
        if (mConnectedConfIds.contains(confId)) {
            // Removes by Integer object rather than by position; passing the plain int would
            // remove the element at index confId instead. If the id was added twice, only one
            // occurrence is removed.
            mConnectedConfIds.remove(Integer.valueOf(confId));
            notify.type = "type_call_termed";
            JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
            MtcEngine.getInstance().notify(jrNotify);
        }
    }

    @Override
    public void mtcConfCbError(int confId, int reason) {
    }

    @Override
    public void mtcConfCbGetConfStateFailed(int confId, int reason) {
    }

    /**
     * The conference was held by the other side. Mirrors mtcCallCbHeld, with the conference id in
     * callId.
     */
    @Override
    public void mtcConfCbHeld(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isHeld = true;
        notify.type = "type_call_held";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * The conference hold failed. Like mtcCallCbHoldFailed, it passes 3 as the third argument, but
     * isHold is not set here.
     */
    @Override
    public void mtcConfCbHoldFailed(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.type = "type_call_hold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 3);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Conference hold succeeded. Same fields as mtcCallCbHoldOk.
     */
    @Override
    public void mtcConfCbHoldOk(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isHold = true;
        notify.type = "type_call_hold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Incoming conference invitation. Records confId so a later disconnect reports termed, enables
     * conference subscription in MtcConfDb, and sends type_call_incoming with the initiator as the
     * only member.
     */
    @Override
    public void mtcConfCbIncoming(int confId) {
        Log.e("conf_trace", "mtcConfCbIncoming: ");
        mConnectedConfIds.add(confId);
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();
        MtcConf.Mtc_ConfGetInitiatorUri(confId, partId, partpUri);
        String publicId = MtcUri.Mtc_UriGetUserPart(partpUri.getValue());
        // This is a database setting that takes no conference id; it is set again on every
        // invitation.
        MtcConfDb.Mtc_ConfDbSetConfSubsEnable(true);
        MtcCallNotify notify = new MtcCallNotify();

        MtcCallMember member = new MtcCallMember();
        ArrayList<MtcCallMember> memberList = new ArrayList<>();
        // Unlike mtcCallCbIncoming, the initiator's user part is used as it is, without
        // formatPeerNumber.
        member.number = publicId;
        member.callId = confId;
        member.displayName = publicId;
        memberList.add(member);
        notify.callId = confId;
        notify.memberList = memberList;
        notify.callType = 2;
        notify.callState = 1;
        notify.beginTime = System.currentTimeMillis();
        notify.type = "type_call_incoming";
        notify.isConference = true;
        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcConfCbIvtAcpt(int confId, String uri) {
        Log.e("conf_trace", "mtcConfCbIvtAcpt: ");
    }

    @Override
    public void mtcConfCbIvtFail(int confId, String uri, int reason) {
        Log.e("conf_trace", "mtcConfCbIvtFail: ");
    }

    @Override
    public void mtcConfCbKickAcpt(int confId, String uri) {
        Log.e("conf_trace", "mtcConfCbKickAcpt: ");
    }

    @Override
    public void mtcConfCbKickFail(int confId, String uri, int reason) {
        Log.e("conf_trace", "mtcConfCbKickFail: ");
    }

    /**
     * Conference modification accepted. Reported as talking, with callState 5 for callId.
     */
    @Override
    public void mtcConfCbMdfyAcpt(int callId) {
        Log.e("conf_trace", "mtcConfCbMdfyAcpt: ");
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = callId;
        notify.type = "type_call_talking";
        notify.callState = 5;

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Same talking notify as mtcConfCbMdfyAcpt, but with isToConference set, so listeners can tell
     * the two events apart.
     */
    @Override
    public void mtcConfCbMdfyed(int callId) {
        Log.e("conf_trace", "mtcConfCbMdfyed: ");
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = callId;
        notify.isToConference = true;
        notify.type = "type_call_talking";
        notify.callState = 5;

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcConfCbNetStaChanged(int confId, boolean flag, int netType) {
    }

    @Override
    public void mtcConfCbNoPtptSpk(int confId) {
    }

    /**
     * Outgoing conference. Tracked in mConnectedConfIds like an incoming one, then reported with
     * callState 2 and beginTime, matching mtcCallCbOutgoing.
     */
    @Override
    public void mtcConfCbOutgoing(int confId) {
        Log.e("conf_trace", "mtcConfCbOutgoing: ");
        mConnectedConfIds.add(confId);
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.callState = 2;
        notify.beginTime = System.currentTimeMillis();
        notify.type = "type_call_outgoing";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcConfCbPtptSpkStateUpdt(int confId, String info) {
    }

    /**
     * Participant list update. Walks partpListId by index, turns each entry's URI into a user part
     * and its number into a state via Mtc_PartpGetStat, and records the pair with
     * updateMemberState. Example: a list of three where one entry is the logged-in number and one
     * has an empty user part gives one update.
     */
    @Override
    public void mtcConfCbPtptUpdt(int confId, int partpListId, boolean isFully) {
        Log.e("conf_trace", "mtcConfCbPtptUpdt: ");
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        // The list size bounds the loop. A size of 0 still sends a member update, with no members
        // changed.
        int size = MtcPartp.Mtc_PartpLstGetSize(partpListId);
        for (int i = 0; i < size; i++) {
            // New out-parameter holders are created on each pass, so no value from the previous
            // participant carries over.
            MtcString partpId = new MtcString();
            MtcString partpUri = new MtcString();
            MtcNumber number = new MtcNumber();
            MtcPartp.Mtc_PartpLstGetPartp(partpListId, i, partpId, partpUri, number);
            int state = MtcPartp.Mtc_PartpGetStat(number.getValue());
            String publicId = MtcUri.Mtc_UriGetUserPart(partpUri.getValue());
            // Skips entries with no user part and the current login number, so the local user is
            // never added as a member by this loop.
            if (!TextUtils.isEmpty(publicId) && !publicId.equals(JRClient.getInstance().getCurLoginNumber())) {
                notify.updateMemberState(publicId, state);
            }
        }
        // isFully is passed through unchanged from the callback.
        notify.isFully = isFully;
        notify.type = "type_call_member_update";
        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcConfCbSelectUsrFail(int confId, String uri, int reason) {
    }

    @Override
    public void mtcConfCbSelectUsrOk(int confId, String uri) {
    }

    /**
     * Conference released from hold by the other side. Mirrors mtcCallCbUnHeld.
     */
    @Override
    public void mtcConfCbUnHeld(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isHeld = false;
        notify.type = "type_call_unheld";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Conference unhold failed. isHold stays true, and 5 is the third argument, as in
     * mtcCallCbUnHoldFailed.
     */
    @Override
    public void mtcConfCbUnHoldFailed(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isHold = true;
        notify.type = "type_call_unhold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 5);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Conference unhold succeeded. isHold is false and the third argument is 0.
     */
    @Override
    public void mtcConfCbUnHoldOk(int confId) {
        MtcCallNotify notify = new MtcCallNotify();
        notify.callId = confId;
        notify.isHold = false;
        notify.type = "type_call_unhold";

        JRNotify jrNotify = JRNotify.createWithCall("type_call", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcConfCbVideoPtptLstUpdt(int confId, int listId) {
    }

    @Override
    public void mtcConfCbVideoStrmPtptUpdt(int confId, int streamId, String uri) {
    }

    @Override
    public void mtcCpCbCpAuthInd(int cpId) {
    }

    @Override
    public void mtcCpCbCpAutoAuthInd(int cpId) {
    }

    @Override
    public void mtcCpCbCpCfgInd() {
    }

    @Override
    public void mtcCpCbCpExpire(int cpId) {
    }

    /**
     * Provisioning failed. The notify's autoConfigFailed part receives cpId and the error code;
     * additionalInfo is not forwarded.
     */
    @Override
    public void mtcCpCbCpFailed(int cpId, String additionalInfo, int code) {
        JRNotify jrNotify = JRNotify.createWithAutoConfig(2);
        jrNotify.autoConfig.autoConfigFailed.cpId = cpId;
        jrNotify.autoConfig.autoConfigFailed.errCode = code;
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Each provisioning handler passes its own code to createWithAutoConfig (1 ok, 2 failed, 3
     * MSISDN prompt, 4 OTP prompt, 5 received message) and fills the matching autoConfig member
     * with cpId.
     */
    @Override
    public void mtcCpCbCpOk(int cpId) {
        JRNotify jrNotify = JRNotify.createWithAutoConfig(1);
        jrNotify.autoConfig.autoConfigOk.cpId = cpId;
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCpCbCpPromptMSISDN(int cpId) {
        JRNotify jrNotify = JRNotify.createWithAutoConfig(3);
        jrNotify.autoConfig.autoConfigPromptMSISDN.cpId = cpId;
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCpCbCpPromptOTP(int cpId) {
        JRNotify jrNotify = JRNotify.createWithAutoConfig(4);
        jrNotify.autoConfig.autoConfigPromptOTP.cpId = cpId;
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCpCbCpPromptOTPPIN(int cpId) {
    }

    @Override
    public void mtcCpCbCpPromptOTPSMS(int cpId) {
    }

    @Override
    public void mtcCpCbCpReCfgInd() {
    }

    /**
     * title and message are copied unchanged into autoConfigRecvMsg alongside cpId.
     */
    @Override
    public void mtcCpCbCpRecvMsg(int cpId, String title, String message) {
        JRNotify jrNotify = JRNotify.createWithAutoConfig(5);
        jrNotify.autoConfig.autoConfigRecvMsg.cpId = cpId;
        jrNotify.autoConfig.autoConfigRecvMsg.title = title;
        jrNotify.autoConfig.autoConfigRecvMsg.message = message;
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcCpCbEMsgAck(int cpId, String msgId, String state) {
    }

    @Override
    public void mtcCpCbEMsgNtfy(int cpId, String msgId, String title, String message) {
    }

    @Override
    public void mtcCpCbEMsgReq(int cpId, String title, String message, String msgId, String extra, boolean ack) {
    }

    @Override
    public void mtcGsCbFetchGInfoFailed(int gsId, int reason) {
    }

    @Override
    public void mtcGsCbFetchGInfoOk(int gsId) {
    }

    @Override
    public void mtcGsCbPullGInfoRecvIvt(int gsId) {
    }

    @Override
    public void mtcGsCbPullGInfoShareBlocked(int gsId) {
    }

    @Override
    public void mtcGsCbPullGInfoShareFailed(int gsId, int reason) {
    }

    @Override
    public void mtcGsCbPullGInfoShareOk(int gsId) {
    }

    /**
     * An incoming location push completed. Reads label, coordinates and radius for gsId, removes
     * the transfer-id mapping saved by mtcGsCbPushGInfoRecvIvt, and sends type_geo_msg_update with
     * state 8.
     */
    @Override
    public void mtcGsCbPushGInfoRecvDone(int gsId) {
        String label = MtcGsGinfo.Mtc_GsGInfoGetLabel(gsId);
        double latitude = MtcGsGinfo.Mtc_GsGInfoGetLatitude(gsId);
        double longitude = MtcGsGinfo.Mtc_GsGInfoGetLongitude(gsId);
        float radius = MtcGsGinfo.Mtc_GsGInfoGetRadius(gsId);
        String sessionId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(gsId);
        // The mapping is removed before the notify is dispatched, so the transfer id no longer
        // maps to gsId when listeners receive the update.
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 8;
        notify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(gsId);
        notify.transId = sessionId;
        notify.label = label;
        notify.latitude = latitude;
        notify.longitude = longitude;
        notify.radius = radius;
        notify.type = "type_geo_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Incoming location invitation. Saves transfer id to gsId in MtcSessionStorage; the entry
     * stays until the done, released or share-result handler for that gsId removes it. Reports a
     * received geo message (messageType 8, direction 0, state 5), with gsId as the third
     * createWithMessage argument.
     */
    @Override
    public void mtcGsCbPushGInfoRecvIvt(int gsId) {
        MtcString partpId = new MtcString();
        MtcString partpUri = new MtcString();
        // partpUri is filled as an out parameter and becomes the sender's user part below.
        MtcGsGinfo.Mtc_GsGInfoGetPartp(gsId, partpId, partpUri);
        String sessionId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(gsId);
        MtcSessionStorage.getInstance().saveSessionId(sessionId, gsId);

        MtcMessageNotify notify = new MtcMessageNotify();
        notify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(gsId);
        notify.transId = sessionId;
        notify.messageType = 8;
        notify.direction = 0;
        notify.state = 5;
        // The native date-time is divided by 1000 using integer division, e.g. 1234567 becomes
        // 1234. The other receive handlers scale their timestamps the same way.
        notify.timeStamp = MtcGsGinfo.Mtc_GsGInfoGetDateTime(gsId) / 1000L;

        String senderNumber = partpUri.getValue();
        String display = MtcUri.Mtc_UriGetUserPart(senderNumber);
        notify.senderNumber = display;
        notify.recvNumber = MtcCliDb.Mtc_CliDbGetUserName();
        notify.type = "type_geo_msg_recv";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, gsId);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Released: state 10 and removal of the mapping. reason is not forwarded, and gsId is passed
     * as the third argument.
     */
    @Override
    public void mtcGsCbPushGInfoReleased(int gsId, int reason) {
        MtcMessageNotify notify = new MtcMessageNotify();
        String sessionId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(gsId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        notify.state = 10;
        notify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(gsId);
        notify.transId = sessionId;
        notify.type = "type_geo_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, gsId);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Send failure: state 4 with reason as the third argument, whereas the success path below
     * passes 0.
     */
    @Override
    public void mtcGsCbPushGInfoShareFailed(int gsId, int reason) {
        String sessionId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(gsId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 4;
        notify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(gsId);
        notify.transId = sessionId;
        notify.type = "type_geo_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, reason);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Share succeeded: the mapping is removed and state 3 is sent under type_geo_msg_send.
     */
    @Override
    public void mtcGsCbPushGInfoShareOk(int gsId) {
        String sessionId = MtcGsGinfo.Mtc_GsGInfoGetTrsfId(gsId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 3;
        notify.imdnId = MtcGsGinfo.Mtc_GsGInfoGetImdnMsgId(gsId);
        notify.transId = sessionId;
        notify.type = "type_geo_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbConfInfoUpdated(int imId) {
    }

    @Override
    public void mtcImCbConfSubsInfoFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbConfSubsInfoOk(int imId) {
    }

    @Override
    public void mtcImCbConfSubsLstFailed(int reason) {
    }

    @Override
    public void mtcImCbConfSubsLstOk() {
    }

    @Override
    public void mtcImCbDeferRetrieveFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbDeferRetrieveFileFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbDeferRetrieveFileOk(int imId) {
    }

    @Override
    public void mtcImCbDeferRetrieveOk(int imId) {
    }

    @Override
    public void mtcImCbDeferRetrievePagerFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbDeferRetrievePagerOk(int imId) {
    }

    @Override
    public void mtcImCbDmsgLoadFailed(int reason) {
    }

    @Override
    public void mtcImCbDmsgLoadOk() {
    }

    @Override
    public void mtcImCbDmsgRmvFailed(int reason) {
    }

    @Override
    public void mtcImCbDmsgRmvHisFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbDmsgRmvHisOk(int imId) {
    }

    @Override
    public void mtcImCbDmsgRmvOk() {
    }

    /**
     * Fetch accepted. Sends an initial progress update of 0 bytes out of the file size through
     * mtcImCbFFetchRecving, so listeners see the transfer start before any data arrives.
     */
    @Override
    public void mtcImCbFFetchAcpted(int fetchId) {
        mtcImCbFFetchRecving(fetchId, 0, MtcImFile.Mtc_ImFileGetSize(fetchId));
    }

    @Override
    public void mtcImCbFFetchCanceled(int fetchId) {
    }

    /**
     * Fetch and resume events are passed on to the ordinary file handlers, so one set of notify
     * types covers all of these transfers.
     */
    @Override
    public void mtcImCbFFetchRecvDone(int fetchId, int cbyte, int tbyte) {
        mtcImCbFileRecvDone(fetchId, cbyte, tbyte);
    }

    @Override
    public void mtcImCbFFetchRecving(int fetchId, int cbyte, int tbyte) {
        mtcImCbFileRecving(fetchId, cbyte, tbyte);
    }

    @Override
    public void mtcImCbFFetchRejected(int fetchId, int reason) {
        mtcImCbFileReleased(fetchId, reason);
    }

    @Override
    public void mtcImCbFFetchReleased(int fetchId, int reason) {
        mtcImCbFileReleased(fetchId, reason);
    }

    @Override
    public void mtcImCbFResumeAcpted(int resumeId) {
    }

    @Override
    public void mtcImCbFResumeCanceled(int resumeId) {
    }

    @Override
    public void mtcImCbFResumeRecvDone(int fetchId, int cbyte, int tbyte) {
        mtcImCbFileRecvDone(fetchId, cbyte, tbyte);
    }

    @Override
    public void mtcImCbFResumeRecvIvtFromRecver(int resumeId) {
    }

    @Override
    public void mtcImCbFResumeRecvIvtFromSender(int resumeId) {
    }

    @Override
    public void mtcImCbFResumeRecving(int fetchId, int cbyte, int tbyte) {
        mtcImCbFileRecving(fetchId, cbyte, tbyte);
    }

    /**
     * Goes through mtcImCbFFetchRejected, which in turn calls mtcImCbFileReleased, so a rejected
     * resume ends as a released transfer with state 10.
     */
    @Override
    public void mtcImCbFResumeRejected(int fetchId, int reason) {
        mtcImCbFFetchRejected(fetchId, reason);
    }

    @Override
    public void mtcImCbFResumeReleased(int fetchId, int reason) {
        mtcImCbFileReleased(fetchId, reason);
    }

    @Override
    public void mtcImCbFResumeSendFailed(int resumeId, int reason) {
    }

    @Override
    public void mtcImCbFResumeSendLast(int resumeId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFResumeSendOk(int resumeId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFResumeSending(int resumeId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFStfwdCanceled(int fetchId, int reason) {
    }

    @Override
    public void mtcImCbFStfwdRecvDone(int fetchId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFStfwdRecvIvt(int fetchId) {
    }

    @Override
    public void mtcImCbFStfwdRecving(int fetchId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFStfwdReleased(int fetchId, int reason) {
    }

    @Override
    public void mtcImCbFileAcpted(int sessId) {
    }

    /**
     * Cancel is reported exactly like a release, including removal of the stored transfer id.
     */
    @Override
    public void mtcImCbFileCanceled(int fetchId, int reason) {
        mtcImCbFileReleased(fetchId, reason);
    }

    /**
     * Receive finished: state 8 with the final byte counts cbyte and tbyte. This handler leaves
     * the MtcSessionStorage entry in place.
     */
    @Override
    public void mtcImCbFileRecvDone(int sessId, int cbyte, int tbyte) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 8;
        notify.transferSize = cbyte;
        notify.fileSize = tbyte;
        notify.imdnId = imdnId;
        notify.transId = sessionId;
        notify.type = "type_file_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Incoming file invitation. Saves the transfer id, then reports sender, receiver, type, size,
     * thumbnail and a download path, with transferSize 0 and state 5.
     */
    @Override
    public void mtcImCbFileRecvIvt(int sessId) {
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();

        String mineType = MtcImFile.Mtc_ImFileGetType(sessId);
        String fileName = MtcImFile.Mtc_ImFileGetName(sessId);
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        MtcImFile.Mtc_ImFileGetOrigIdPartp(sessId, partId, partpUri);
        // Saved before the notify is sent. It is removed by mtcImCbFileReleased,
        // mtcImCbFileSendFailed or mtcImCbFileSendOk.
        MtcSessionStorage.getInstance().saveSessionId(sessionId, sessId);
        MtcMessageNotify notify = new MtcMessageNotify();
        String senderNumber = partpUri.getValue();
        String display = MtcUri.Mtc_UriGetUserPart(senderNumber);
        notify.senderNumber = display;
        notify.recvNumber = MtcCliDb.Mtc_CliDbGetUserName();
        notify.imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        notify.state = 5;
        notify.fileType = mineType;
        notify.direction = 0;
        notify.transId = sessionId;
        // fileSize is the size the session reports; transferSize 0 records that no bytes have
        // arrived yet.
        notify.fileSize = MtcImFile.Mtc_ImFileGetSize(sessId);
        notify.transferSize = 0;

        // messageType is chosen from the MIME prefix: image 6, video 4, audio 3, application 7,
        // text 5. Any other prefix leaves messageType at the notify's default; for example,
        // image/png gives 6.
        if (mineType.startsWith("image/")) {
            notify.messageType = 6;
        } else if (mineType.startsWith("video/")) {
            notify.messageType = 4;
        } else if (mineType.startsWith("audio/")) {
            notify.messageType = 3;
        } else if (mineType.startsWith("application/")) {
            notify.messageType = 7;
        } else if (mineType.startsWith("text/")) {
            notify.messageType = 5;
        }

        // Converted like the other receive timestamps, by integer division by 1000.
        notify.timeStamp = MtcImFile.Mtc_ImFileGetDateTime(sessId) / 1000L;
        MtcByteArray mtcByteArray = new MtcByteArray();
        MtcImFile.Mtc_ImFileGetThumbData(sessId, mtcByteArray);
        // Thumbnail bytes are attached only when the native buffer is non-empty, so data stays
        // unset for files without a preview.
        if (mtcByteArray.getSize() > 0L) {
            byte[] bytes = mtcByteArray.getValue();
            notify.data = bytes;
        }
        // Only the last path component of the sender's name is kept, so the built path is
        // RCS_DOWNLOAD_DIR, a slash and that component, with no directories taken from the
        // sender's name.
        String localName = baseFileName(fileName);
        notify.fileName = localName;
        notify.filePath = MtcEngine.RCS_DOWNLOAD_DIR + "/" + localName;
        notify.duration = MtcImFile.Mtc_ImFileGetDuration(sessId);
        notify.type = "type_file_msg_recv";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Returns the part after the last forward slash or backslash, treating both as separators on
     * any platform; null stays null. If the result is exactly . or .., each dot becomes an
     * underscore. Examples: a/b\c.txt gives c.txt; plain.txt gives plain.txt, because -1 + 1 is 0;
     * .. gives __; a name ending in a slash gives an empty string.
     */
    private static String baseFileName(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Math.max picks whichever separator occurs later; lastIndexOf returns -1 for a separator
        // that is absent.
        int sep = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
        String name = fileName.substring(sep + 1);
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    /**
     * Receive progress: state 6 with bytes so far and the total. The fetch and resume progress
     * handlers also lead here.
     */
    @Override
    public void mtcImCbFileRecving(int sessId, int cbyte, int tbyte) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 6;
        notify.transferSize = cbyte;
        notify.fileSize = tbyte;

        notify.imdnId = imdnId;
        notify.transId = sessionId;
        notify.type = "type_file_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbFileRejected(int sessId, int reason) {
        mtcImCbFileReleased(sessId, reason);
    }

    /**
     * Release, rejection and cancel all end here. The transfer-id mapping is removed, and state 10
     * is sent under type_file_msg_sess_update, a type distinct from the progress updates. reason
     * is not forwarded.
     */
    @Override
    public void mtcImCbFileReleased(int sessId, int reason) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 10;
        notify.imdnId = imdnId;
        notify.transId = sessionId;
        notify.type = "type_file_msg_sess_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Send failure: the mapping is removed, state 4 is sent, and reason is passed as the third
     * argument.
     */
    @Override
    public void mtcImCbFileSendFailed(int sessId, int reason) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 4;
        notify.transId = sessionId;
        notify.imdnId = imdnId;
        notify.type = "type_file_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, reason);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbFileSendLast(int sessId, int cbyte, int tbyte) {
    }

    /**
     * Send completed: the mapping is removed and state 3 is sent with the final byte counts.
     */
    @Override
    public void mtcImCbFileSendOk(int sessId, int cbyte, int tbyte) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcSessionStorage.getInstance().removeSessionId(sessionId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 3;
        notify.transferSize = cbyte;
        notify.fileSize = tbyte;
        notify.imdnId = imdnId;

        notify.transId = sessionId;
        notify.type = "type_file_msg_update";
        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Send progress: state 1 with bytes sent and the total. The mapping is kept because the
     * transfer is still running.
     */
    @Override
    public void mtcImCbFileSending(int sessId, int cbyte, int tbyte) {
        String sessionId = MtcImFile.Mtc_ImFileGetTrsfId(sessId);
        String imdnId = MtcImFile.Mtc_ImFileGetImdnMsgId(sessId);
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 1;
        notify.fileSize = tbyte;
        notify.transferSize = cbyte;
        notify.transId = sessionId;
        notify.imdnId = imdnId;
        notify.type = "type_file_msg_update";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbFtHttpMsgSendFailed(int imId) {
    }

    @Override
    public void mtcImCbFtHttpMsgSendOk(int imId) {
    }

    @Override
    public void mtcImCbFtHttpRecvDone(int imId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFtHttpRecvFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbFtHttpRecvIvt(int imId) {
    }

    @Override
    public void mtcImCbFtHttpRecving(int imId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFtHttpReleased(int imId, int reason) {
    }

    @Override
    public void mtcImCbFtHttpSendFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbFtHttpSendLast(int imId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFtHttpSendOk(int imId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbFtHttpSending(int imId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbGrpHttpAddPartpFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpAddPartpOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpCreateFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpCreateOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpDeleteFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpDeleteOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpEplPartpFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpEplPartpOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyChairManOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpMdfyDispNameOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpMdfySubjectOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpSubsInfoOk(int imId) {
    }

    @Override
    public void mtcImCbGrpHttpSubsLstFailed(int imId, int reason) {
    }

    @Override
    public void mtcImCbGrpHttpSubsLstOk(int imId) {
    }

    @Override
    public void mtcImCbIShareAcpted(int shareId) {
    }

    @Override
    public void mtcImCbIShareCanceled(int shareId) {
    }

    @Override
    public void mtcImCbIShareExited(int shareId) {
    }

    @Override
    public void mtcImCbIShareRecvDone(int shareId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbIShareRecvIvt(int shareId) {
    }

    @Override
    public void mtcImCbIShareRecving(int shareId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbIShareRejected(int shareId) {
    }

    @Override
    public void mtcImCbIShareReleased(int shareId, int reason) {
    }

    @Override
    public void mtcImCbIShareSendFailed(int shareId, int reason) {
    }

    @Override
    public void mtcImCbIShareSendLast(int shareId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbIShareSendOk(int shareId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbIShareSending(int shareId, int cbyte, int tbyte) {
    }

    @Override
    public void mtcImCbImdnRecvBurnNtfy(int imdnId) {
    }

    @Override
    public void mtcImCbImdnRecvDeliFailed(int imdnId, int reason) {
    }

    @Override
    public void mtcImCbImdnRecvDeliForwarded(int imdnId) {
    }

    @Override
    public void mtcImCbImdnRecvDeliNtfy(int imdnId) {
    }

    @Override
    public void mtcImCbImdnRecvDispNtfy(int imdnId) {
    }

    @Override
    public void mtcImCbImdnSendDeliFailed(int imdnId, int reason) {
    }

    @Override
    public void mtcImCbImdnSendDeliGFailed(int imdnId, int reason) {
    }

    @Override
    public void mtcImCbImdnSendDeliGOk(int imdnId) {
    }

    @Override
    public void mtcImCbImdnSendDeliOk(int imdnId) {
    }

    @Override
    public void mtcImCbImdnSendDispFailed(int imdnId, int reason) {
    }

    @Override
    public void mtcImCbImdnSendDispGFailed(int imdnId, int reason) {
    }

    @Override
    public void mtcImCbImdnSendDispGOk(int imdnId) {
    }

    @Override
    public void mtcImCbImdnSendDispOk(int imdnId) {
    }

    /**
     * A large-mode text message was received. messageType 2 separates it from the pager path in
     * mtcImCbPMsgRecvMsg, which uses 1; both report state 8, direction 0 and type_text_msg_recv.
     */
    @Override
    public void mtcImCbLMsgRecvMsg(int msgId) {
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(msgId);
        notify.messageType = 2;
        notify.direction = 0;
        notify.state = 8;
        String content = MtcImLarge.Mtc_ImLMsgGetContent(msgId);
        notify.text = content;
        long timeStamp = MtcImLarge.Mtc_ImLMsgGetDateTime(msgId) / 1000L;
        notify.timeStamp = timeStamp;
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();
        MtcImLarge.Mtc_ImLMsgGetPartp(msgId, partId, partpUri);
        notify.senderNumber = MtcUri.Mtc_UriGetUserPart(partpUri.getValue());
        notify.recvNumber = MtcCliDb.Mtc_CliDbGetUserName();
        notify.type = "type_text_msg_recv";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Large-message send failure. Only imdnId, state 4 and reason (as the third argument) are
     * sent, so listeners match the result to the outgoing message by imdnId.
     */
    @Override
    public void mtcImCbLMsgSendFailed(int sessId, int reason) {
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 4;
        notify.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(sessId);
        notify.type = "type_text_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, reason);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Success counterpart, with state 3 and 0 as the third argument.
     */
    @Override
    public void mtcImCbLMsgSendOk(int imId) {
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 3;
        notify.imdnId = MtcImLarge.Mtc_ImLMsgGetImdnMsgId(imId);
        notify.type = "type_text_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbMsAppendFailed(int msId, int reason) {
    }

    @Override
    public void mtcImCbMsAppendOk(int msId, int objId) {
    }

    @Override
    public void mtcImCbMsCloseFailed(int msId) {
    }

    @Override
    public void mtcImCbMsCloseOk(int msId) {
    }

    @Override
    public void mtcImCbMsCreateFailed(int msId) {
    }

    @Override
    public void mtcImCbMsCreateOk(int msId) {
    }

    @Override
    public void mtcImCbMsFetchFailed(int msId) {
    }

    @Override
    public void mtcImCbMsFetchOk(int msId) {
    }

    @Override
    public void mtcImCbMsListFailed(int msId) {
    }

    @Override
    public void mtcImCbMsListOk(int msId) {
    }

    @Override
    public void mtcImCbMsLoginFailed(int msId) {
    }

    @Override
    public void mtcImCbMsLoginOk(int msId) {
    }

    @Override
    public void mtcImCbMsLogoutFailed(int msId) {
    }

    @Override
    public void mtcImCbMsLogoutOk(int msId) {
    }

    @Override
    public void mtcImCbMsObjectReceived(int msId, int objId) {
    }

    @Override
    public void mtcImCbMsSelectFailed(int msId) {
    }

    @Override
    public void mtcImCbMsSelectOk(int msId) {
    }

    @Override
    public void mtcImCbOfflineMsgLstRecv(int imId) {
    }

    @Override
    public void mtcImCbOfflineMsgStart(int imId) {
    }

    @Override
    public void mtcImCbOfflineMsgStop(int imId, int reason) {
    }

    /**
     * A pager text message was received. The sender is the user part of the participant URI, and
     * the receiver is the current user from MtcCliDb.
     */
    @Override
    public void mtcImCbPMsgRecvMsg(int msgId) {
        MtcString partId = new MtcString();
        MtcString partpUri = new MtcString();
        MtcIm.Mtc_ImPMsgGetPartp(msgId, partId, partpUri);

        MtcMessageNotify notify = new MtcMessageNotify();
        notify.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(msgId);
        notify.messageType = 1;
        notify.direction = 0;
        notify.state = 8;

        long dateTime = MtcIm.Mtc_ImPMsgGetDateTime(msgId);
        notify.timeStamp = dateTime / 1000L;
        String content = MtcIm.Mtc_ImPMsgGetContent(msgId);
        notify.text = content;
        String senderNumber = partpUri.getValue();
        String display = MtcUri.Mtc_UriGetUserPart(senderNumber);
        notify.senderNumber = display;
        notify.recvNumber = MtcCliDb.Mtc_CliDbGetUserName();
        notify.type = "type_text_msg_recv";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbPMsgRecvSmsInfo(int msgId) {
    }

    /**
     * The pager send failure and success handlers mirror the large-message ones, but read imdnId
     * through MtcIm instead of MtcImLarge.
     */
    @Override
    public void mtcImCbPMsgSendFailed(int msgId, int reason) {
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.state = 4;
        notify.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(msgId);
        notify.type = "type_text_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, reason);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbPMsgSendOk(int sessId) {
        MtcMessageNotify notify = new MtcMessageNotify();
        notify.imdnId = MtcIm.Mtc_ImPMsgGetImdnMsgId(sessId);
        notify.state = 3;
        notify.type = "type_text_msg_send";

        JRNotify jrNotify = JRNotify.createWithMessage("type_msg", notify, 0);
        MtcEngine.getInstance().notify(jrNotify);
    }

    @Override
    public void mtcImCbSessAcpted(int sessId) {
    }

    @Override
    public void mtcImCbSessCanceled(int sessId) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyFailed(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyOk(int sessId) {
    }

    @Override
    public void mtcImCbSessChairmanMdfyReq(int sessId) {
    }

    @Override
    public void mtcImCbSessComposing(int sessId, int state) {
    }

    @Override
    public void mtcImCbSessDispNameMdfyFailed(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessDispNameMdfyOk(int sessId) {
    }

    @Override
    public void mtcImCbSessDissolveFailed(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessDissolveOk(int sessId) {
    }

    @Override
    public void mtcImCbSessLeaveFailed(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessLeaveOk(int sessId) {
    }

    @Override
    public void mtcImCbSessMsgRecvMsg(int sessId, int msgId) {
    }

    @Override
    public void mtcImCbSessMsgSendFailed(int sessId, int msgId, int reason) {
    }

    @Override
    public void mtcImCbSessMsgSendOk(int sessId, int msgId) {
    }

    @Override
    public void mtcImCbSessPartpAddFailed(int sessId, int listId, int reason) {
    }

    @Override
    public void mtcImCbSessPartpAddOk(int sessId, int listId) {
    }

    @Override
    public void mtcImCbSessPartpEplFailed(int sessId, int listId, int reason) {
    }

    @Override
    public void mtcImCbSessPartpEplOk(int sessId, int listId) {
    }

    @Override
    public void mtcImCbSessPartpUpted(int sessId, int listId, boolean isFully) {
    }

    @Override
    public void mtcImCbSessRecvIvt(int sessId) {
    }

    @Override
    public void mtcImCbSessRecvIvtM(int sessId, int msgId) {
    }

    @Override
    public void mtcImCbSessRejected(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessReleased(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessReplace(int sessId, int newSessId) {
    }

    @Override
    public void mtcImCbSessReplaceM(int sessId, int newSessId, int msgId) {
    }

    @Override
    public void mtcImCbSessSignalAcpted(int sessId) {
    }

    @Override
    public void mtcImCbSessSubjectMdfyFailed(int sessId, int reason) {
    }

    @Override
    public void mtcImCbSessSubjectMdfyOk(int sessId) {
    }

    @Override
    public void mtcImCbStFwdAcpted(int sessId) {
    }

    @Override
    public void mtcImCbStFwdCanceled(int sessId) {
    }

    @Override
    public void mtcImCbStFwdMsgRecvMsg(int sessId, int msgId) {
    }

    @Override
    public void mtcImCbStFwdRecvIvt(int sessId) {
    }

    @Override
    public void mtcImCbStFwdRecvIvtM(int sessId, int msgId) {
    }

    @Override
    public void mtcImCbStFwdReleased(int sessId, int reason) {
    }

    @Override
    public void mtcImCbStFwdReplace(int sessId, int newSessId) {
    }

    @Override
    public void mtcImCbStFwdReplaceM(int sessId, int newSessId, int msgId) {
    }

    /**
     * Time-sync request failed. The log prints code before mark. A mark of 0 returns after
     * logging, so only requests with a nonzero mark produce a client notify.
     */
    @Override
    public void mtcNtpCbReqFailed(int mark, int code) {
        JRLog.printf("mtcNtpCbReqFailed %d %d", code, mark);
        if (mark == 0) {
            return;
        }

        MtcClientNotify notify = new MtcClientNotify();
        notify.type = "type_client_npt_request_failed";

        JRNotify jrNotify = JRNotify.createWithClient("type_client", notify);
        MtcEngine.getInstance().notify(jrNotify);
    }

    /**
     * Time-sync request succeeded. The value from Mtc_NtpGetTime is multiplied by 1000 before
     * JRDateUtils.stampToDate formats it for the log. As with failures, a mark of 0 stops before
     * any notify.
     */
    @Override
    public void mtcNtpCbReqOk(int mark) {
        JRLog.printf("mtcNtpCbReqOk, ntpTime: %s, reqOwner: %d", JRDateUtils.stampToDate(MtcNtp.Mtc_NtpGetTime() * 1000L), mark);
        if (mark == 0) {
            return;
        }

        MtcClientNotify notify = new MtcClientNotify();
        notify.type = "type_client_npt_request_succ";

        JRNotify jrNotify = JRNotify.createWithClient("type_client", notify);
        MtcEngine.getInstance().notify(jrNotify);
    }
}
