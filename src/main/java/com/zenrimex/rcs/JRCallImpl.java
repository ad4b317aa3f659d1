/*
 * Bridges the app's call API to the MtcEngine singleton. Public methods check their input, keep
 * JRCallItem objects in the shared JRCallStorage and send engine commands, while onNotify applies
 * engine events back onto those stored items. An outgoing call is stored at once under a negative
 * temporary id; once JRNetworkRequest's capability check succeeds, the engine call is placed and
 * the item is re-keyed under the id the engine wrote into the JRParam.Call. JRCallStorage also
 * tracks the current item: switching it holds the previous call, and a call that was held
 * automatically is released by calling hold() on it again. Listener callbacks are posted to
 * JRClientThread, while item fields and storage change on the calling thread.
 */
package com.zenrimex.rcs;

import android.text.TextUtils;

import com.zenrimex.rcs.utils.JRCommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class JRCallImpl extends JRCall implements MtcEngine.MtcNotifyListener {
    final static int MAX_CALL_NUM = 2;

    /**
     * Listeners served by the notify* helpers. The list is iterated inside Runnables on
     * JRClientThread, while addCallback and removeCallback change it on whatever thread calls
     * them.
     */
    private final ArrayList<JRCallCallback> mCallbacks = new ArrayList<>();
    /**
     * Counter for temporary call ids. decrementAndGet starting from 0 yields -1, -2, -3 and so on,
     * so each pending outgoing call gets its own negative key in JRCallStorage until the engine's
     * id replaces it.
     */
    private final AtomicInteger mTemporaryCallId = new AtomicInteger(0);

    /**
     * Registering here means every instance receives engine events through onNotify from
     * construction on; nothing in this class unregisters it.
     */
    public JRCallImpl() {
        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    /**
     * Maps a JRCall type constant to the engine's numeric type: ONE_AUDIO gives 0, ONE_VIDEO gives
     * 1, and both MULTI_AUDIO and MULTI_VIDEO give 2. Any other value falls back to 0.
     */
    private int getCallType(int type) {
        int mtcType;
        if (type == JRCall.ONE_AUDIO) {
            mtcType = 0;
        } else if (type == JRCall.MULTI_AUDIO || type == JRCall.MULTI_VIDEO) {
            mtcType = 2;
        } else if (type == JRCall.ONE_VIDEO) {
            mtcType = 1;
        } else {
            mtcType = 0;
        }
        return mtcType;
    }

    /**
     * Reverse of getCallType for types reported by the engine: 0 gives ONE_AUDIO, 1 gives
     * ONE_VIDEO, 2 gives MULTI_AUDIO. Every other code, 3 included, falls back to ONE_AUDIO.
     */
    private int getItemCallType(int type) {
        int callType;
        switch (type) {
            case 0:
                callType = JRCall.ONE_AUDIO;
                break;
            case 1:
                callType = JRCall.ONE_VIDEO;
                break;
            case 2:
                callType = JRCall.MULTI_AUDIO;
                break;
            default:
                callType = JRCall.ONE_AUDIO;
                break;
        }
        return callType;
    }

    /**
     * Translates the caller's end reason into the engine's termination code. For example, 2
     * becomes 1, which is what onNotify sends when it rejects an incoming call. Reasons outside 1
     * to 4 become 0.
     */
    private int getMtcTermReason(int reason) {
        int mtcReason;
        switch (reason) {
            case 1:
                mtcReason = 3;
                break;
            case 2:
                mtcReason = 1;
                break;
            case 3:
                mtcReason = 2;
                break;
            case 4:
                mtcReason = 4;
                break;
            default:
                mtcReason = 0;
                break;
        }
        return mtcReason;
    }

    private int getTemporaryCallId() {
        return mTemporaryCallId.decrementAndGet();
    }

    /**
     * Builds a one-member list holding the number exactly as given, with no country-code
     * formatting. A null or empty number yields an empty list, which isSameCall cannot read, so
     * call() rejects empty numbers before it gets here.
     */
    private ArrayList<JRCallMember> initMember(String number) {
        ArrayList<JRCallMember> jrCallMemberList = new ArrayList<>();
        if (!TextUtils.isEmpty(number)) {
            JRCallMember member = new JRCallMember();
            member.number = number;
            jrCallMemberList.add(member);
            return jrCallMemberList;
        }
        return jrCallMemberList;
    }

    /**
     * Unlike initMember, each number is normalised with formatPhoneWithCountryCode, and the same
     * formatted text becomes the display name. A null or empty input yields an empty list, and
     * duplicates are kept as separate members.
     */
    private ArrayList<JRCallMember> initMembers(ArrayList<String> numbers) {
        ArrayList<JRCallMember> jrCallMemberList = new ArrayList<>();
        if (numbers != null && !numbers.isEmpty()) {
            for (String number : numbers) {
                JRCallMember member = new JRCallMember();
                member.number = JRCommonUtils.formatPhoneWithCountryCode(number);
                member.displayName = JRCommonUtils.formatPhoneWithCountryCode(number);
                jrCallMemberList.add(member);
            }
        }
        return jrCallMemberList;
    }

    /**
     * Compares only the first member of each item, after removing every "+86" and then one leading
     * "0". For example, "+86123" and "0123" both reduce to "123" and count as the same call. Each
     * item needs at least one member, because get(0) is read without a check.
     */
    private boolean isSameCall(JRCallItem item1, JRCallItem item2) {
        String number1 = item1.getMemberList().get(0).number.replace("+86", "");
        if (number1.startsWith("0")) {
            number1 = number1.substring(1);
        }
        String number2 = item2.getMemberList().get(0).number.replace("+86", "");
        if (number2.startsWith("0")) {
            number2 = number2.substring(1);
        }
        return number1.equals(number2);
    }

    /**
     * True for the translated reasons 6, 7, 8, 9 and 11. Per translateFromMtcReason, that covers
     * engine errors 60164 to 60167 and any unmapped code; 100 and 10 do not trigger a license
     * download.
     */
    private boolean needDownloadLicense(final int reason) {
        return reason == 6 ||
                reason == 7 ||
                reason == 8 ||
                reason == 9 ||
                reason == 11;
    }

    /**
     * Listeners run later on JRClientThread, so storage may already have changed by the time
     * onCallItemAdd fires.
     */
    private void notifyCallAdd(final JRCallItem item) {
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRCallCallback callback : mCallbacks) {
                    callback.onCallItemAdd(item);
                }
            }
        });
    }

    /**
     * Ends an item locally: it marks the item ENDED, stamps endTime, drops the item from storage
     * and, if it was current, picks a new current call. All of this happens on the calling thread
     * before listeners are told on JRClientThread. A null item is only logged.
     */
    private void notifyCallRemove(final JRCallItem item, final int reason) {
        if (item == null) {
            JRLog.printf("notifyCallRemove, item not found");
            return;
        }
        item.callState = JRCallConstants.State.ENDED;
        item.endTime = System.currentTimeMillis();
        JRCallStorage.getInstance().removeCallItem(item.callId);
        // The comparison runs after removal, so it checks whether the removed item is still
        // recorded as current; autoChooseActive then promotes whichever call remains.
        if (JRCallStorage.getInstance().getCurItem() == item) {
            autoChooseActive();
        }

        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                JRLog.printf("notifyCallRemove, callId:%d, reason:%d", item.getCallId(), reason);
                for (JRCallCallback callback : mCallbacks) {
                    callback.onCallItemRemove(item, reason);
                }
            }
        });
    }

    private void notifyCallUpdate(final JRCallItem item, final int reason) {
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRCallCallback callback : mCallbacks) {
                    callback.onCallItemUpdated(item, reason);
                }
            }
        });
    }

    private void notifyMessageRecv(final JRCallItem item, final String msg) {
        JRClientThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (JRCallCallback callback : mCallbacks) {
                    callback.onCallMessageReceived(item, msg);
                }
            }
        });
    }

    /**
     * Builds the engine parameter from an item. memberList is the same list object, not a copy, so
     * later changes to the item's list are seen through the param. INCOMING becomes direction 0
     * and everything else 1; the type is mapped by getCallType.
     */
    private JRParam.Call transCallItemToParam(final JRCallItem item) {
        JRParam.Call call = new JRParam.Call();
        call.memberList = item.memberList;
        call.callDirection = item.callDirection == JRCallConstants.Direction.INCOMING ? 0 : 1;
        call.callId = item.callId;
        call.callType = getCallType(item.callType);
        call.selfNumber = item.selfNumber;
        call.isConference = item.isConference;
        call.isHold = item.isHold;
        call.isMute = item.isMute;
        return call;
    }

    /**
     * Converts an engine notification into a new item whose state is INCOMING whatever the
     * reported direction; onNotify uses it only for incoming-call events. selfNumber comes from
     * the current login, and each engine member is copied through transformMember.
     */
    private JRCallItem transNotifyToCallItem(MtcCallNotify notify) {
        JRCallItem item = new JRCallItem();
        item.callDirection = notify.callDirection == 0 ? JRCallConstants.Direction.INCOMING :
                JRCallConstants.Direction.OUTGOING;
        item.callId = notify.callId;
        item.callState = JRCallConstants.State.INCOMING;
        item.isHold = notify.isHold;
        item.isHeld = notify.isHeld;
        item.isConference = notify.isConference;
        item.isVideo = notify.isVideo;
        item.callType = getItemCallType(notify.callType);
        item.beginTime = notify.beginTime;
        item.memberList = new ArrayList<>();
        item.selfNumber = JRClient.getInstance().getCurLoginNumber();

        for (MtcCallMember member : notify.memberList) {
            JRCallMember jrmember = new JRCallMember();
            jrmember.transformMember(member);
            item.memberList.add(jrmember);
        }
        return item;
    }

    @Override
    public void addCallback(JRCallCallback callback) {
        // ArrayList allows duplicates, so a callback added twice is invoked twice for each event.
        mCallbacks.add(callback);
    }

    /**
     * Works on the current item, whichever call that is; returns false when no call is current.
     */
    @Override
    public boolean addMultiCallMember(String number) {
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem == null) {
            return false;
        }
        return MtcEngine.getInstance().addMultiCallMember(curItem.callId, number).succ;
    }

    @Override
    public boolean answer(final JRCallItem item, final boolean isVideo) {
        if (item == null) {
            JRLog.printf("answer item cannot be null");
            return false;
        }
        // Only items held in storage can be answered. The lookup uses containsValue, so an item
        // that notifyCallRemove already removed is refused.
        if (!JRCallStorage.getInstance().getItemMap().containsValue(item)) {
            JRLog.printf("answer %d Call object not found", item.getCallId());
            return false;
        }

        JRParam.Call call = transCallItemToParam(item);
        if (MtcEngine.getInstance().answer(call, isVideo).succ) {
            JRLog.printf("answer %d succ, isVideo %b", item.getCallId(), isVideo);
            // Runs only after the engine accepted the answer; on failure the current call is left
            // as it was.
            if (item != JRCallStorage.getInstance().getCurItem()) {
                // 接听的不是当前电话时，切换为当前电话，原电话自动保持
                becomeActive(item);
            }
            item.callState = JRCallConstants.State.CONNECTING;
        } else {
            JRLog.printf("answer %d failed", item.getCallId());
            // A failed answer ends the item locally with reason 0, so listeners get
            // onCallItemRemove without any terminate being sent to the engine.
            notifyCallRemove(item, 0);
            return false;
        }
        return true;
    }

    @Override
    public boolean answerUpdate(final JRCallItem item, final boolean isVideo) {
        if (item == null) {
            JRLog.printf("answerUpdate item cannot be null");
            return false;
        }
        if (JRCallStorage.getInstance().getItemMap().size() > 1) {
            JRLog.printf("have multiple call, cannot to video");
            return false;
        }

        JRParam.Call call = new JRParam.Call();
        call.callId = item.callId;
        call.isVideo = isVideo;

        if (MtcEngine.getInstance().answerUpdate(call).succ) {
            JRLog.printf("answerUpdate succ");
        } else {
            JRLog.printf("answerUpdate failed");
            return false;
        }
        return true;
    }

    /**
     * Makes the first item the storage map's iterator yields the current one; the map's iteration
     * order decides which call that is. An empty map leaves the current item untouched. A promoted
     * item that was held automatically is released, and its flag is cleared first so the release
     * happens only once.
     */
    void autoChooseActive() {
        Iterator<JRCallItem> iterator = JRCallStorage.getInstance().getItemMap().values().iterator();
        if (iterator.hasNext()) {
            JRCallItem item = iterator.next();
            JRCallStorage.getInstance().setCurItem(item);
            if (item.isHold() && item.isAutoUnHoldWhenBecomeActive()) {//自动保持的电话成为当前电话时取消保持
                item.setAutoUnHoldWhenBecomeActive(false);
                hold(item);
            }
        }
    }

    @Override
    public boolean becomeActive(final JRCallItem item) {
        if (item == null) {
            JRLog.printf("becomeActive failed, item cannot be null");
            return false;
        }

        if (item == JRCallStorage.getInstance().getCurItem()) {
            JRLog.printf("switchActive Already activated");
            return true;
        }

        JRCallItem oldItem = JRCallStorage.getInstance().getCurItem();
        if (oldItem != null) {
            if (!oldItem.isHold() && !oldItem.isHeld()) {
                oldItem.setAutoUnHoldWhenBecomeActive(true);
                hold(oldItem);
            }
            // Listeners get a HOLD update for the old item even when it was already held and no
            // hold was sent.
            notifyCallUpdate(oldItem, JRCallConstants.UPDATE_TYPE_CALL_HOLD);
        }

        JRCallStorage.getInstance().setCurItem(item);
        // Only a hold that this class applied automatically is released; a hold the user set stays
        // in place on the newly current item.
        if (item.isHold() && item.isAutoUnHoldWhenBecomeActive()) {
            item.setAutoUnHoldWhenBecomeActive(false);
            hold(item);
        }
        notifyCallUpdate(item, JRCallConstants.UPDATE_TYPE_CALL_UNHOLD);
        return true;
    }

    @Override
    public boolean call(final String number, final boolean isVideo) {
        int loginState = JRClient.getInstance().getState();
        if (loginState != JRClient.STATE_REGED) {
            JRLog.printf("call failed, not login");
            return false;
        }

        if (TextUtils.isEmpty(number)) {
            JRLog.printf("number empty");
            return false;
        }

        // With a call already stored, a new call must be audio and no stored call may be video; a
        // lone first call may be either.
        if (JRCallStorage.getInstance().getItemMap().size() > 0) {
            if (isVideo) {
                JRLog.printf("call An existing call can no longer initiate a video call");
                return false;
            }
            if (hasVideo()) {
                JRLog.printf("call An existing video call can no longer initiate a call");
                return false;
            }
        }

        if (JRCallStorage.getInstance().getItemMap().size() >= maxCallNum) {
            JRLog.printf("call More than the maximum number of calls");
            return false;
        }

        final JRCallItem item = new JRCallItem();
        item.memberList = initMember(number);
        item.selfNumber = JRClient.getInstance().getCurLoginNumber();
        item.callDirection = 1;
        item.callState = JRCallConstants.State.OUTGOING;
        item.callType = isVideo ? JRCall.ONE_VIDEO : JRCall.ONE_AUDIO;
        item.isVideo = isVideo;
        item.beginTime = System.currentTimeMillis();
        item.callId = getTemporaryCallId();
        // The temporary id has already been taken from the counter here, so a refused duplicate
        // still uses one id.
        if (JRCallStorage.getInstance().getCurItem() != null && isSameCall(JRCallStorage.getInstance().getCurItem(), item)) {
            JRLog.printf("call Already has a same call is ongoing");
            return false;
        }
        // 先以临时 callId 加入，发起成功后替换为真实 callId
        JRCallStorage.getInstance().addCallItem(item.callId, item);

        // When other calls exist, becomeActive holds the current one; for the only call, it is
        // simply made current without any hold traffic.
        if (JRCallStorage.getInstance().getItemMap().size() > 1) {
            becomeActive(item);
        } else {
            JRCallStorage.getInstance().setCurItem(item);
        }
        notifyCallAdd(item);
        JRNetworkRequest.getInstance().checkCapability(item, new JRNetworkRequest.CheckCapabilityListener() {
            @Override
            public void onSuccess() {
                // The engine call is built afresh from the number rather than from the stored
                // item, so its member number is unformatted, as in initMember. Audio is started
                // before the engine request.
                JRParam.Call call = new JRParam.Call();
                call.memberList = initMember(number);
                call.selfNumber = JRClient.getInstance().getCurLoginNumber();
                call.callDirection = 1;
                call.callState = 2;
                call.callType = isVideo ? 1 : 0;
                call.isVideo = isVideo;
                JRMediaDevice.getInstance().startAudio();

                // On success the engine has written the real id into call.callId. The item is
                // removed under its temporary key, its id is replaced, and it is stored again, so
                // later notifications keyed by the engine id find it.
                if (MtcEngine.getInstance().call(call).succ) {
                    JRCallStorage.getInstance().removeCallItem(item.callId);
                    JRLog.printf("call %s succ, video: %b", number, isVideo);
                    item.callId = call.callId;
                    JRCallStorage.getInstance().addCallItem(item.callId, item);
                } else {
                    JRLog.printf("call %s failed, video: %b", number, isVideo);
                    // The engine's last error code is translated before the item is removed, so
                    // listeners receive the translated reason, such as 60166 becoming 8.
                    int reason = translateFromMtcReason(MtcEngine.getInstance().getErrorCode());
                    notifyCallRemove(item, reason);
                    if (needDownloadLicense(reason)) {
                        JRNetworkRequest.getInstance().downloadLicense(null);
                    }
                }
                // Runs after both success and failure, so the network side is told of the attempt
                // even when the engine refused it.
                JRNetworkRequest.getInstance().startCall(item);
            }

            @Override
            public void onFailed() {
                // A failed capability check ends the pending item with reason 12 without touching
                // the engine.
                notifyCallRemove(item, 12);
            }
        });
        return true;
    }

    @Override
    public boolean createMultiCall(final ArrayList<String> numbers, final boolean isVideo, Map<String, String> cookies) {
        final int loginState = JRClient.getInstance().getState();
        if (loginState != JRClient.STATE_REGED) {
            JRLog.printf("multiCall failed, not login");
            return false;
        }

        if (numbers == null || numbers.isEmpty()) {
            JRLog.printf("multiCall failed, numbers empty");
            return false;
        }

        if (JRCallStorage.getInstance().getItemMap().size() > 0) {
            if (isVideo) {
                JRLog.printf("multiCall An existing call can no longer initiate a video call");
                return false;
            }
            if (hasVideo()) {
                JRLog.printf("multiCall An existing video call can no longer initiate a call");
                return false;
            }
        }

        // A multi-party call may start beside at most maxCallNum calls, which it merges or extends.
        if (JRCallStorage.getInstance().getItemMap().size() > maxCallNum) {
            JRLog.printf("multiCall More than the maximum number of calls");
            return false;
        }

        final JRCallItem item = new JRCallItem();
        // Members are stored in the formatted form, which lets member-update notifications match
        // them by formatted number.
        item.memberList = initMembers(numbers);
        item.selfNumber = JRClient.getInstance().getCurLoginNumber();
        item.callDirection = JRCallConstants.Direction.OUTGOING;
        item.callState = JRCallConstants.State.OUTGOING;
        item.callType = isVideo ? JRCall.MULTI_VIDEO : JRCall.MULTI_AUDIO;
        item.isVideo = isVideo;
        item.beginTime = System.currentTimeMillis();
        item.callId = getTemporaryCallId();
        item.isConference = true;
        // Captured before the conference item is stored and made current, so it refers to the call
        // that was active before this request.
        final JRCallItem extended = JRCallStorage.getInstance().getCurItem();

        // 先以临时 callId 加入，发起成功后替换为真实 callId
        JRCallStorage.getInstance().addCallItem(item.callId, item);
        JRCallStorage.getInstance().setCurItem(item);
        notifyCallAdd(item);
        JRNetworkRequest.getInstance().checkCapability(item, new JRNetworkRequest.CheckCapabilityListener() {
            @Override
            public void onSuccess() {
                JRParam.Call call = new JRParam.Call();
                call.memberList = initMembers(numbers);
                call.selfNumber = JRClient.getInstance().getCurLoginNumber();
                call.callDirection = 1;
                call.callState = 2;
                call.callType = isVideo ? 3 : 2;
                call.isVideo = isVideo;
                JRMediaDevice.getInstance().startAudio();
                JRResult result;
                // When more than one call is stored beside this one, the calls are merged and every
                // other stored id (not this conference's temporary id) is queued with addSessId. Otherwise, if another call was current, the
                // conference extends it using that call's id.
                if (JRCallStorage.getInstance().getItemMap().size() > 2) {//多方进来合并
                    call.cookie = new HashMap<>();
                    call.cookie.put("conf_create_type", JRCallConstants.CONF_CREATE_TYPE_MERGE);
                    result = MtcEngine.getInstance().merge(call);
                    // Queued ids are invited into the conference when the engine later reports it
                    // talking; see the talking case in onNotify.
                    for (int callId : JRCallStorage.getInstance().getItemMap().keySet()) {
                        if (callId == item.callId) {
                            continue;
                        }
                        JRCallStorage.getInstance().addSessId(callId);
                    }
                } else if (extended != null) {// 在现有电话上延伸为会议
                    call.cookie = new HashMap<>();
                    call.cookie.put("conf_create_type", JRCallConstants.CONF_CREATE_TYPE_EXTEND);
                    call.cookie.put("conf_extend_session_id", extended.getCallId());
                    result = MtcEngine.getInstance().multiCall(call);
                    for (int callId : JRCallStorage.getInstance().getItemMap().keySet()) {
                        if (callId == item.callId) {
                            continue;
                        }
                        JRCallStorage.getInstance().addSessId(callId);
                    }
                } else {
                    result = MtcEngine.getInstance().multiCall(call);
                }
                // Same id swap as in call(): the temporary key is replaced by the engine's id only
                // when the request succeeded. Unlike call(), no startCall is reported to the
                // network side.
                if (result.succ) {
                    JRLog.printf("createMultiCall succ, video: %b", isVideo);
                    JRCallStorage.getInstance().removeCallItem(item.callId);
                    item.callId = call.callId;
                    JRCallStorage.getInstance().addCallItem(item.callId, item);
                } else {
                    JRLog.printf("createMultiCall failed, video: %b", isVideo);
                    int reason = translateFromMtcReason(MtcEngine.getInstance().getErrorCode());
                    notifyCallRemove(item, reason);
                    if (needDownloadLicense(reason)) {
                        JRNetworkRequest.getInstance().downloadLicense(null);
                    }
                }
            }

            @Override
            public void onFailed() {
                notifyCallRemove(item, 12);
            }
        });
        return true;
    }

    @Override
    public boolean endCall(final JRCallItem item, final int reason) {
        if (item == null) {
            JRLog.printf("endCall item cannot be null");
            return true;
        }
        JRParam.Call call = transCallItemToParam(item);
        JRResult result = MtcEngine.getInstance().terminate(call, getMtcTermReason(reason));
        if (result.succ) {
            JRLog.printf("endCall %s succ", item.getCallId());
            // Conference calls skip the network end report and the upload timer. For other calls,
            // the first-alert flag is read from item.
            if (!item.isConference()) {
                // The two constants are passed to JRNetworkRequest as they stand, and the item's
                // first-alert flag chooses between them.
                if (item.isFirstAlert()) {
                    JRNetworkRequest.getInstance().endCall(item, 57878);
                } else {
                    JRNetworkRequest.getInstance().endCall(item, 57877);
                }
                JRNetworkRequest.getInstance().stopUploadTimer(item);
            }
            notifyCallRemove(item, reason);
        } else {
            JRLog.printf("endCall %s function call failed", item.getCallId());
        }
        return result.succ;
    }

    @Override
    public String getStatistics(int callId, boolean isVideo) {
        JRParam.Call call = new JRParam.Call();
        call.isVideo = isVideo;
        call.callId = callId;
        return MtcEngine.getInstance().getStatistics(call);
    }

    /**
     * True if any stored call, the current one or any other, is video; used to block new calls and
     * incoming calls while video is active.
     */
    boolean hasVideo() {
        for (JRCallItem item : JRCallStorage.getInstance().getItemMap().values()) {
            if (item.isVideo()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hold(final JRCallItem item) {
        if (item == null) {
            JRLog.printf("hold failed, item cannot be null");
            return false;
        }

        JRParam.Call call = transCallItemToParam(item);
        if (!MtcEngine.getInstance().hold(call).succ) {
            JRLog.printf("hold failed %d", item.getCallId());
            return false;
        }
        JRLog.printf("hold %d", item.getCallId());
        return true;
    }

    @Override
    public boolean mute(final JRCallItem item) {
        if (item == null) {
            JRLog.printf("mute item cannot be null");
            return false;
        }
        JRParam.Call call = transCallItemToParam(item);
        JRResult result = MtcEngine.getInstance().mute(call);
        if (result.succ) {
            JRCallItem localItem = JRCallStorage.getInstance().getCallItem(item.callId);
            if (localItem != null) {
                localItem.isMute = !localItem.isMute;
                notifyCallUpdate(localItem, -1);
            }
        }
        return result.succ;
    }

    @Override
    public void onNotify(JRNotify notify) {
        if (notify == null || notify.callNotify == null) {
            return;
        }
        int type = -1;
        switch (notify.callNotify.type) {
            case "type_call_alert":
                type = 1;
                break;
            case "type_call_net_sta_changed":
                type = 12;
                break;
            case "type_call_held":
                type = 3;
                break;
            case "type_call_hold":
                type = 5;
                break;
            case "type_call_incoming":
                type = 0;
                break;
            case "type_call_member_update":
                type = 6;
                break;
            case "type_call_outgoing":
                type = 7;
                break;
            case "type_call_recv_info":
                type = 8;
                break;
            case "type_call_talking":
                type = 9;
                break;
            case "type_call_termed":
                type = 10;
                break;
            case "type_call_type_update":
                type = 11;
                break;
            case "type_call_unheld":
                type = 2;
                break;
            case "type_call_unhold":
                type = 4;
                break;
        }
        switch (type) {
            case 1: // alert
                JRCallItem callAction = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (callAction == null) {
                    return;
                }
                callAction.callState = JRCallConstants.State.ALERTED;
                // The false flag marks this as the ring report made at alert; the talking case
                // reports with true.
                JRNetworkRequest.getInstance().uploadRingTime(false, callAction);
                notifyCallUpdate(callAction, JRCallConstants.UPDATE_TYPE_CALL_ALERT);
                break;

            case 12: // net state changed
                JRCallItem callNet = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (callNet == null) {
                    return;
                }
                callNet.netType = notify.callNotify.netType;
                // Update reason 14 is passed through as it stands; it has no named constant here.
                notifyCallUpdate(callNet, 14);
                break;

            case 3: // held
                JRCallItem held = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (held == null) {
                    return;
                }
                held.isHeld = true;
                notifyCallUpdate(held, JRCallConstants.UPDATE_TYPE_CALL_HELD);
                break;

            case 2: // unheld
                JRCallItem unHeld = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (unHeld == null) {
                    return;
                }
                unHeld.isHeld = false;
                notifyCallUpdate(unHeld, JRCallConstants.UPDATE_TYPE_CALL_UNHELD);
                // After the remote side releases its hold, a call that is not current would be
                // live in the background, so it is held automatically and flagged to resume when
                // it becomes current.
                if (unHeld != JRCallStorage.getInstance().getCurItem() &&
                        !unHeld.isHold() && !unHeld.isHeld()) {//自动hold,本地通话状态和对方通话状态都要为否
                    unHeld.setAutoUnHoldWhenBecomeActive(true);
                    hold(unHeld);
                }
                break;

            case 7: // outgoing
                JRCallItem item = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (item == null) {
                    return;
                }
                // Replaces the local start time that call() set with the engine's own beginTime.
                item.beginTime = notify.callNotify.beginTime;
                item.callState = JRCallConstants.State.OUTGOING;
                notifyCallUpdate(item, JRCallConstants.UPDATE_TYPE_CALL_OUTGOING);
                break;

            case 0: // incoming
                //人太多的丢弃
                final JRCallItem incoming = transNotifyToCallItem(notify.callNotify);
                // Rejected calls are terminated in the engine with getMtcTermReason(2), which is
                // engine code 1. They are never stored, and listeners are not told.
                if (JRCallStorage.getInstance().getItemMap().size() >= maxCallNum) {
                    JRLog.printf("call exceeded limit, %d call rejected", incoming.getCallId());
                    JRParam.Call call = transCallItemToParam(incoming);
                    MtcEngine.getInstance().terminate(call, getMtcTermReason(2));
                    return;
                }

                //不允许的话,拒绝
                if (JRCallStorage.getInstance().getItemMap().size() > 0) {
                    if (incoming.isConference ||
                            incoming.isVideo ||
                            hasVideo()) {
                        // 来电是会议或视频，或现有电话是视频时拒绝
                        JRLog.printf("unable to access, %d call rejected", incoming.getCallId());
                        JRParam.Call call = transCallItemToParam(incoming);
                        MtcEngine.getInstance().terminate(call, getMtcTermReason(2));
                        return;
                    }
                    // 当前电话未处于talking或为同一号码时拒绝
                    if (JRCallStorage.getInstance().getCurItem() != null &&
                            (JRCallStorage.getInstance().getCurItem().getCallState() != JRCallConstants.State.TALKING ||
                            isSameCall(JRCallStorage.getInstance().getCurItem(), incoming))) {
                        JRParam.Call call = transCallItemToParam(incoming);
                        MtcEngine.getInstance().terminate(call, getMtcTermReason(2));
                        return;
                    }
                }
                // Only the first call becomes current; a second incoming call is stored and
                // announced but leaves the current call alone until answer() switches to it.
                JRCallStorage.getInstance().addCallItem(incoming.callId, incoming);
                if (JRCallStorage.getInstance().getItemMap().size() == 1) {
                    JRCallStorage.getInstance().setCurItem(incoming);
                }
                notifyCallAdd(incoming);
                JRNetworkRequest.getInstance().startCall(incoming);
                break;

            case 6: // member update
                final JRCallItem itemUpdate = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (itemUpdate == null) {
                    return;
                }
                ArrayList<MtcCallMember> mtcCallMemberList = notify.callNotify.memberList;
                // A full update replaces the member list. clear() empties the old list object,
                // which any JRParam.Call built from this item also refers to.
                if (notify.callNotify.isFully) {
                    itemUpdate.memberList.clear();
                    ArrayList<JRCallMember> mCallMemberList = new ArrayList<>();
                    for (MtcCallMember mCallMember : mtcCallMemberList) {
                        JRCallMember jrCallMember = new JRCallMember();
                        jrCallMember.transformMember(mCallMember);
                        mCallMemberList.add(jrCallMember);
                    }
                    itemUpdate.memberList = mCallMemberList;
                } else {
                    // A partial update merges into the list. Each reported member updates every
                    // stored member with the same formatted number, and reported members that
                    // match none are appended. For example, with A and B stored and B' and C
                    // reported, B is updated, C is added and A is kept. Members are never removed
                    // this way.
                    ArrayList<MtcCallMember> unmatchedMembers = new ArrayList<>();
                    for (int i = 0; i < mtcCallMemberList.size(); i++) {
                        unmatchedMembers.add(mtcCallMemberList.get(i));
                    }
                    for (int i = 0; i < mtcCallMemberList.size(); i++) {
                        for (JRCallMember jrCallMember : itemUpdate.memberList) {
                            // Compared in the form initMembers stores, as the engine may report a
                            // number without its country code.
                            if (TextUtils.equals(JRCommonUtils.formatPhoneWithCountryCode(jrCallMember.number),
                                    JRCommonUtils.formatPhoneWithCountryCode(mtcCallMemberList.get(i).number))) {
                                jrCallMember.transformMember(mtcCallMemberList.get(i));
                                unmatchedMembers.remove(mtcCallMemberList.get(i));
                            }
                        }
                    }
                    for (MtcCallMember mtcCallMember : unmatchedMembers) {
                        JRCallMember jrCallMember = new JRCallMember();
                        jrCallMember.transformMember(mtcCallMember);
                        itemUpdate.memberList.add(jrCallMember);
                    }
                }
                notifyCallUpdate(itemUpdate, JRCallConstants.UPDATE_TYPE_CALL_MEMBER_UPDATE);
                break;

            case 5: // hold
                JRCallItem holdItem = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (holdItem == null) {
                    return;
                }
                // isHold comes from the event itself, so this case and the unhold case set the
                // flag whichever way the engine reports.
                holdItem.isHold = notify.callNotify.isHold;
                notifyCallUpdate(holdItem, holdItem.isHold ? JRCallConstants.UPDATE_TYPE_CALL_HOLD : JRCallConstants.UPDATE_TYPE_CALL_UNHOLD);
                // If the current call turns out held while still flagged for automatic release, it
                // is released immediately, so the active call is not left on hold.
                if (holdItem == JRCallStorage.getInstance().getCurItem() &&
                        holdItem.isHold() && holdItem.isAutoUnHoldWhenBecomeActive()) {//当前电话被自动保持时取消保持
                    holdItem.setAutoUnHoldWhenBecomeActive(false);
                    hold(holdItem);
                }
                break;

            case 4: // unhold
                JRCallItem unHold = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (unHold == null) {
                    return;
                }
                unHold.isHold = notify.callNotify.isHold;
                notifyCallUpdate(unHold, unHold.isHold ? JRCallConstants.UPDATE_TYPE_CALL_HOLD : JRCallConstants.UPDATE_TYPE_CALL_UNHOLD);
                // Mirrors the unheld case: a non-current call that becomes fully unheld is held
                // again automatically.
                if (unHold != JRCallStorage.getInstance().getCurItem() &&
                        !unHold.isHold() && !unHold.isHeld()) {//自动hold,本地通话状态和对方通话状态都要为否
                    unHold.setAutoUnHoldWhenBecomeActive(true);
                    hold(unHold);
                }
                break;

            case 8: // recv info
                JRCallItem info = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (info == null) {
                    return;
                }
                if (info.getCallId() == notify.callNotify.callId) {
                    notifyMessageRecv(info, notify.callNotify.recvInfo);
                }
                break;

            case 9: // talking
                JRCallItem talking = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (talking == null) {
                    return;
                }
                // Compared before isVideo is overwritten below; the result later chooses between
                // switchCall and startUploadTimer.
                boolean isVideoChange = talking.isVideo != notify.callNotify.isVideo;
                talking.isToConference = notify.callNotify.isToConference;
                talking.callState = JRCallConstants.State.TALKING;
                talking.updateTime = System.currentTimeMillis();
                talking.isVideo = notify.callNotify.isVideo;

                talking.callType = getItemCallType(notify.callNotify.callType);
                // Set only on the first talking event, so a later talking event, such as after a
                // media change, keeps the original connect time.
                if (talking.getTalkingBeginTime() == 0) {
                    talking.talkingBeginTime = System.currentTimeMillis();
                }
                //通话接通后将待归并的会话加入会议
                if (JRCallStorage.getInstance().getCallIdList().size() > 0) {
                    // Each invited session then ends, and its termed event removes that call.
                    MtcEngine.getInstance().ivtSess(JRCallStorage.getInstance().getCallIdList(), talking.callId);
                    JRCallStorage.getInstance().clearCallIdList();
                }
                int conferenceReason = JRCallConstants.UPDATE_TYPE_CALL_TALKING;
                // A change in the conference flag is reported as reason 16 and stops the item's
                // upload timer. The item's stored isConference itself is not updated here.
                if (talking.isConference != notify.callNotify.isConference) {
                    conferenceReason = 16;
                    JRNetworkRequest.getInstance().stopUploadTimer(talking);//停止计时
                }
                notifyCallUpdate(talking, conferenceReason);
                JRNetworkRequest.getInstance().uploadRingTime(true, talking);
                if (isVideoChange) {
                    JRNetworkRequest.getInstance().switchCall(talking);
                } else {
                    JRNetworkRequest.getInstance().startUploadTimer(talking);
                }
                break;

            case 10: // termed
                JRCallItem termed = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (termed == null) {
                    return;
                }
                // The engine's term reason goes to listeners and the network request untranslated,
                // unlike the engine errors in call().
                notifyCallRemove(termed, notify.callNotify.termReason);
                JRNetworkRequest.getInstance().endCall(termed, notify.callNotify.termReason);
                JRNetworkRequest.getInstance().stopUploadTimer(termed);
                break;

            case 11: // call type update
                JRCallItem update = JRCallStorage.getInstance().getCallItem(notify.callNotify.callId);
                if (update == null) {
                    return;
                }
                int reason;
                // While several calls are stored, a remote media change is answered audio-only and
                // nothing is reported to listeners.
                if (JRCallStorage.getInstance().getItemMap().size() > 1) {//当有多个电话同时接入的时候videoUpdate只回复音频
                    JRParam.Call call = new JRParam.Call();
                    call.callId = update.callId;
                    call.isVideo = false;
                    MtcEngine.getInstance().answerUpdate(call);
                    JRLog.printf("have multiple call, audio response");
                    return;
                }
                // A non-zero state in the event is reported with reason 15, and the item's state
                // and media are left unchanged.
                if (notify.callNotify.callState != 0) {
                    reason = 15;
                    notifyCallUpdate(update, reason);
                    return;
                }
                update.callState = JRCallConstants.State.TALKING;
                // Only a real change of media flag updates isVideo, reports TO_VIDEO or TO_AUDIO
                // and re-reports the call to the network side; otherwise the reason is -1.
                if (update.isVideo != notify.callNotify.isVideo) {
                    update.callType = getItemCallType(notify.callNotify.callType);
                    update.isVideo = notify.callNotify.isVideo;
                    reason = update.isVideo ? JRCallConstants.UPDATE_TYPE_CALL_TO_VIDEO : JRCallConstants.UPDATE_TYPE_CALL_TO_AUDIO;
                    JRNetworkRequest.getInstance().switchCall(update);
                } else {
                    reason = -1;
                }
                update.callType = getItemCallType(notify.callNotify.callType);
                notifyCallUpdate(update, reason);
                break;
        }
    }

    @Override
    public void removeCallback(JRCallCallback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public boolean removeMultiCallMember(String number) {
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        if (curItem == null) {
            return false;
        }
        return MtcEngine.getInstance().removeMultiCallMember(curItem.callId, number).succ;
    }

    @Override
    public boolean sendDtmf(final JRCallItem item, final int value) {
        if (item == null) {
            JRLog.printf("sendDtmf failed, item cannot be null");
            return false;
        }
        // Values outside the range are refused before any engine call.
        if (value < 0 || value > 15) {
            JRLog.printf("dtmf值非法");
            return false;
        }
        JRParam.Call call = transCallItemToParam(item);
        if (!MtcEngine.getInstance().sendDtmf(call, value).succ) {
            JRLog.printf("send %d dtmf failed", item.getCallId());
            return false;
        }
        JRLog.printf("send %d dtmf succ", item.getCallId());
        return true;
    }

    @Override
    public boolean sendMessage(String msg) {
        JRCallItem item = JRCallStorage.getInstance().getCurItem();
        if (item == null) {
            JRLog.printf("call Send message ,current call do not exists");
            return false;
        }
        return MtcEngine.getInstance().sendMessage(item.getCallId(), msg);
    }

    @Override
    public boolean switchCamera(JRCallItem item) {
        return JRMediaDevice.getInstance().switchCamera();
    }

    /**
     * Maps engine error codes to the reasons passed to listeners. For example, 60165 gives 7,
     * which needDownloadLicense accepts, while 60168 gives 10, which it does not. Any unlisted
     * code, including success codes, gives 11.
     */
    public int translateFromMtcReason(final int reason) {
        int resultReason;
        switch (reason) {
            case 60160:
                resultReason = 100;
                break;
            case 60164:
                resultReason = 6;
                break;
            case 60165:
                resultReason = 7;
                break;
            case 60166:
                resultReason = 8;
                break;
            case 60167:
                resultReason = 9;
                break;
            case 60168:
                resultReason = 10;
                break;
            default:
                resultReason = 11;
        }
        return resultReason;
    }

    @Override
    public boolean updateCall(final JRCallItem item, final boolean isVideo) {
        if (item == null) {
            JRLog.printf("updateCall item cannot be null");
            return false;
        }
        if (item.isVideo == isVideo) {
            JRLog.printf("need not updateCall");
            return false;
        }
        if (JRCallStorage.getInstance().getItemMap().size() > 1) {
            JRLog.printf("have multiple call, cannot updateCall");
            return false;
        }

        JRParam.Call call = new JRParam.Call();
        call.callId = item.callId;
        call.isVideo = isVideo;
        if (MtcEngine.getInstance().updateCall(call).succ) {
            JRLog.printf("updateCall succ");
        } else {
            JRLog.printf("update failed");
            return false;
        }
        return true;
    }
}
