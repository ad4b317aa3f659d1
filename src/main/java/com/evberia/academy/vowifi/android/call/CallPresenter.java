/*
 * Drives an in-call screen by turning call-engine events and user commands into calls on a
 * MultiCallView. initialize creates the member lookup, the Bluetooth manager and the headset
 * receiver, and registers this object for call and media-device callbacks, so it must run before
 * loadData or any event. Every call event goes through onCallUpdated. That method tracks at most
 * two calls in curItem and anotherItem, then updateViewForState picks a layout from the call
 * state. For single calls, updateOneLineView looks up display details by number before filling the
 * view. User commands arrive as strings in onCallAction. Audio output uses route codes 0 to 3,
 * shared by selectAudioRoute, the static selectedRoute and AudioRouteAdapter.
 */
package com.evberia.academy.vowifi.android.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.model.bean.OneLineCallMember;
import com.evberia.academy.vowifi.android.model.impl.CallMemberModel;
import com.evberia.academy.vowifi.android.model.service.CallMemberService;
import com.evberia.academy.vowifi.android.ui.activity.AddOne2OneCallActivity;
import com.evberia.academy.vowifi.android.ui.activity.MultiCallActivity;
import com.evberia.academy.vowifi.android.ui.views.MultiCallView;
import com.evberia.academy.vowifi.android.ui.weidgets.Statistics;
import com.evberia.academy.vowifi.android.ui.weidgets.call.CallViewController;
import com.evberia.academy.vowifi.android.utils.CallHelper;
import com.evberia.academy.vowifi.android.utils.SettingsPrefs;
import com.evberia.academy.vowifi.android.utils.bluetooth.BluetoothAudioManager;
import com.evberia.academy.vowifi.android.utils.bluetooth.MtcHeadsetPlugReceiver;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.utils.DebugLog;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallCallback;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallMember;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRMediaDevice;
import com.zenrimex.rcs.JRMediaDeviceCallback;
import com.zenrimex.rcs.JRMediaDeviceCanvas;
import com.zenrimex.rcs.utils.JRRingUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;

public class CallPresenter extends BasePresenter<MultiCallView> implements
        MtcHeadsetPlugReceiver.HeadsetStateListener, BluetoothAudioManager.BluetoothStateListener,
        JRCallCallback, JRMediaDeviceCallback {

    /**
     * Indexed by route code 0 to 2. There is no entry for code 3, because the adapter shows the
     * Bluetooth device name for that code instead.
     */
    private static final int[] routeLabels = {
            R.string.receiver,
            R.string.headset,
            R.string.speaker,
    };

    /**
     * Indexed by route code 0 to 3, so the Bluetooth row also gets an icon.
     */
    private static final int[] routeIcons = {
            R.drawable.call_audio_receiver,
            R.drawable.call_audio_headset,
            R.drawable.call_audio_speaker,
            R.drawable.call_audio_bluetooth,
    };

    private AlertDialog routeDialog;
    private AlertDialog addCallDialog;

    /**
     * Set by onCallUpdated: true when the latest event belonged to a call whose id differs from
     * curItem's, false when it was curItem's own call.
     */
    private boolean isAnotherCall = false;

    /**
     * The first tracked call. When it ends while a second call is tracked, it is set to null and
     * the next event's item takes its place.
     */
    private JRCallItem curItem;
    /**
     * 最多保持两个会话
     */
    private JRCallItem anotherItem;

    /**
     * Created lazily by the "statistic" command with the current call's id, then reused for every
     * later toggle.
     */
    private Statistics statistics;
    private BluetoothAudioManager bluetoothManager;
    private MtcHeadsetPlugReceiver headsetReceiver;

    private AlertDialog waitDialog;
    private CommonDialog incomingDialog;
    private CallMemberService memberLookup;
    private boolean hasVideoError = false;
    /**
     * Static so the static AudioRouteAdapter can read it to tick the selected row; it is therefore
     * shared by all presenter instances.
     */
    private static int selectedRoute;

    /**
     * Fills the single-call layout in two phases: a synchronous number-only placeholder for
     * outgoing calls, then a fuller update once the member lookup emits. The switch uses the state
     * argument, which can differ from the item's live state; the ENDED handling passes TALKING for
     * the surviving call.
     */
    private void updateOneLineView(
            final JRCallItem item, final JRCallConstants.State state, boolean isAnotherCall) {
        // Requires a non-empty member list; the first member's number is both the placeholder text
        // and the lookup key.
        final String number = item.getMemberList().get(0).getNumber();
        // Tests the item's live state rather than the argument, so the screen is not blank while
        // the lookup is still running.
        if (item.getCallState() == JRCallConstants.State.OUTGOING) {
            DebugLog.debug("CuCallPresenter", "show one line view");
            view.showInCallPanel(true);
            view.setTalking(false);
            view.showOneLineCall(false, item.isVideo(), "", number, "");
            view.setCallStatus(view.getContext().getString(R.string.calling));
        }
        memberLookup
                .getMemberByNumber(number)
                .subscribe(
                        new Consumer<OneLineCallMember>() {
                            @Override
                            public void accept(OneLineCallMember member) {
                                DebugLog.debug(
                                        "CuCallPresenter",
                                        "search done ,callState=" + state);
                                switch (state) {
                                    case OUTGOING:
                                        String calling = view.getContext().getString(R.string.calling);
                                        view.showInCallPanel(true);
                                        view.setTalking(false);
                                        // A true isAnotherCall forces the audio layout even for a
                                        // video item; the video_to_audio command relies on this.
                                        view.showOneLineCall(false,isAnotherCall ? false : item.isVideo(), member.displayName, member.phoneNumber, member.avatarUri);
                                        view.setCallStatus(calling);
                                        break;
                                    case ALERTED:
                                        String alerting = view.getContext().getString(R.string.alerting);
                                        view.showInCallPanel(true);
                                        view.setTalking(false);
                                        view.showOneLineCall(false,isAnotherCall ? false : item.isVideo(), member.displayName, member.phoneNumber, member.avatarUri);
                                        view.setCallStatus(alerting);
                                        break;
                                    case TALKING:
                                        String is_talking = view.getContext().getString(R.string.is_talking);
                                        //对端发起呼叫,本机拒绝接听的情况下不需要显示通话时的状态,需要改成挂断状态
                                        if (item.getCallDirection() == JRCallConstants.Direction.INCOMING && item.getCallState() == JRCallConstants.State.ENDED) {
                                            view.setTalking(false);
                                            view.showInCallPanel(true);
                                            break;
                                        }

                                        view.showOneLineView();
                                        view.showInCallPanel(true);
                                        view.setTalking(true);
                                        view.showCallInfo(member.displayName, member.phoneNumber, member.avatarUri);
                                        view.setCallStatus(is_talking);
                                        view.updateCallState(item);
                                        break;
                                    case INCOMING:
                                        String address = view.getContext().getString(R.string.calling);
                                        view.showInCallPanel(false);
                                        view.setTalking(false);
                                        view.showOneLineCall(false,  item.isVideo(), member.displayName, member.phoneNumber, member.avatarUri);
                                        view.setCallStatus(address);
                                        break;
                                    case ENDED:
                                        view.showOneLineView();
                                        view.showCallInfo(member.displayName, member.phoneNumber, member.avatarUri);
                                        break;
                                }
                                // The hold, timer and finish handling below runs only for the item
                                // that JRCallStorage reports as current. A secondary call gets its
                                // labels set but leaves the call controller untouched.
                                if(item!=JRCallStorage.getInstance().getCurItem()){
                                    return;
                                }
                                // isHold is tested first. isHeld is tested only when isHold is
                                // false, and each sets its own fixed status label on the
                                // controller.
                                if (item.isHold()) {
                                    if (item.getCallState()!= JRCallConstants.State.ENDED) {
                                        view.getCallController().updateAudioState(true, true);
                                        view.getCallController().updateCallState("挂起", false, false);
                                    }
                                } else {
                                    view.getCallController().updateAudioState(false, true);
                                    // The timer is shown only once a talking start time has been
                                    // recorded (non-zero) and the call is in TALKING.
                                    if (item.getTalkingBeginTime() != 0 && item.getCallState() == JRCallConstants.State.TALKING) {
                                        view.getCallController().showCallTime();
                                    }
                                    if (item.isHeld()) {
                                        view.getCallController().updateVideoState(item.isHeld(), !item.isHeld());
                                        view.getCallController().updateCallState("被挂起", false, false);
                                    } else if (item.getTalkingBeginTime() != 0 && item.getCallState() == JRCallConstants.State.TALKING) {
                                        view.getCallController().showCallTime();
                                    }
                                    // Closing the screen on ENDED is reached only through the
                                    // branch where isHold is false.
                                    if(item.getCallState()== JRCallConstants.State.ENDED){
                                        view.showInCallPanel(false);
                                        view.finishCall();
                                    }
                                }
                            }
                        });
    }

    /**
     * Chooses the layout from the item's live call state. isAnotherCall says whether the event
     * belonged to the second tracked call, which decides both the incoming popup and which call
     * survives an ENDED event.
     */
    private void updateViewForState(final JRCallItem item, final boolean isAnotherCall) {
        DebugLog.debug("CuCallPresenter", "callState:" + item.getCallState());
        switch (item.getCallState()) {
            case TALKING:
                // Whenever a call reaches TALKING and any Bluetooth device is known, output moves
                // to Bluetooth (code 3) before the talking view is built.
                if (bluetoothManager.getDeviceCount() > 0) {
                    selectAudioRoute(3);
                }
                showTalkingView(item);
                break;
            case ALERTED:
                view.showInCallPanel(true);
                Map<Integer, JRCallItem> calls = JRCallStorage.getInstance().getItemMap();
                // More than one entry in the call storage means two parallel calls, so the
                // two-line layout replaces the single-call one.
                if (calls.size() > 1) {
                    view.showTwoLineCallView();
                    view.setTalking(false);
                } else {
                    updateOneLineView(item, JRCallConstants.State.ALERTED, false);
                }
                break;
            case OUTGOING:
                view.setTalking(false);
                view.showInCallPanel(true);
                // Priority order: two calls in storage first, then one call with several members
                // (a conference), and otherwise a plain single call.
                if (JRCallStorage.getInstance().getItemMap().size() > 1) {
                    DebugLog.debug("CuCallPresenter", "showTwoLineCallView");
                    view.showTwoLineCallView();
                } else if (item.getMemberList().size() > 1) {
                    DebugLog.debug("CuCallPresenter", "showMultiCallView");
                    view.showMultiCallView();
                } else {
                    DebugLog.debug("CuCallPresenter", "showOneLineAudioView");
                    updateOneLineView(item, JRCallConstants.State.OUTGOING, false);
                }
                break;
            case INCOMING:
                //来电时，如果已经有视频通话，则不给弹出新的来电
                if (!isAnotherCall) {
                    return;
                }
                // The popup appears only when both the current call and the new call are
                // audio-only; otherwise the incoming call gets no UI here.
                if (curItem!=null&&isAnotherCall&&!curItem.isVideo()&&!item.isVideo()) {
                    showIncomingWindow(item);
                }
                break;
            case ENDED:
                // Any ended call closes a pending incoming popup, whichever call ended.
                if (incomingDialog != null && incomingDialog.isShowing()) {
                    incomingDialog.dismiss();
                }
                {
                    Log.e("CuCallPresenter", " ENDED isAnotherCall : " + isAnotherCall);
                    // The call that did not produce this event survives. If the second call ended,
                    // curItem survives and anotherItem is cleared. If the first call ended,
                    // anotherItem survives and curItem is cleared. With no survivor, the screen
                    // closes.
                    if(isAnotherCall){
                        Log.e("CuCallPresenter", " ENDED mCurItem state  : " + (curItem==null?true:false));
                        if(curItem==null){
                            view.finishCall();
                            return;
                        }
                        Log.e("CuCallPresenter", " ENDED mCurItem state  : " + curItem.getCallState());
                        // The survivor is still ringing, so the incoming layout is restored with
                        // the same first argument, true, that onIncomingCall uses, and any wait
                        // dialog is closed.
                        if(curItem.getCallState()== JRCallConstants.State.INCOMING){
                            dismissWaitDialog();
                            String num = curItem.getMemberList().get(0).getNumber();
                            memberLookup.getMemberByNumber(num).subscribe(new Consumer<OneLineCallMember>() {
                                @Override
                                public void accept(OneLineCallMember oneLineCallMember) {
                                    view.showInCallPanel(false);
                                    view.showOneLineCall(true, curItem.isVideo(), oneLineCallMember.displayName, oneLineCallMember.phoneNumber, oneLineCallMember.avatarUri);
                                }
                            });
                            // Cleared synchronously, before the lookup emits; the consumer only
                            // reads curItem.
                            anotherItem=null;
                        }else{
                            anotherItem=null;
                            Log.e("CuCallPresenter", "mAnotherItem reset null : " );
                            updateOneLineView(curItem, JRCallConstants.State.TALKING, false);
                        }

                    }else{
                        if(anotherItem==null){
                            view.finishCall();
                            return;
                        }
                        if(anotherItem.getCallState()== JRCallConstants.State.INCOMING){
                            dismissWaitDialog();
                            String num = anotherItem.getMemberList().get(0).getNumber();
                            memberLookup.getMemberByNumber(num).subscribe(new Consumer<OneLineCallMember>() {
                                @Override
                                public void accept(OneLineCallMember oneLineCallMember) {
                                    view.showInCallPanel(false);
                                    view.showOneLineCall(true, anotherItem.isVideo(), oneLineCallMember.displayName, oneLineCallMember.phoneNumber, oneLineCallMember.avatarUri);
                                }
                            });
                            // Once curItem is null, the next onCallUpdated adopts the event's item
                            // as the new curItem.
                            curItem=null;
                        }else{
                            curItem=null;
                            Log.e("CuCallPresenter", "mCurItem reset null : " );
                            updateOneLineView(anotherItem, JRCallConstants.State.TALKING, false);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }


    /**
     * Three talking layouts: two parallel calls, a conference, or a single call. For a single
     * call, video goes straight to remote rendering and audio goes through the member lookup.
     */
    private void showTalkingView(final JRCallItem item) {
        view.showInCallPanel(true);
        // More than one multi-call member means two parallel calls. The talking flag is true only
        // when every stored call is TALKING or INCOMING.
        List<MultiCallMember> callList = memberLookup.getMultiCallMembers();

        view.toggleVideo(item.isVideo());
        if (callList.size() > 1) {
            view.updateConferenceMembers(callList);
            view.showTwoLineCallView();
            view.setTalking(isAllCallsActive());
        } else if (item.isConference()) {
            view.showMultiCallView();
            view.setFaceMode(item.getCallDirection() == JRCallConstants.Direction.OUTGOING);
            view.setTalking(true);
            List<MultiCallMember> list = memberLookup.getMembersOf(item);
            view.showCallMembers(list);
        } else {
            if (item.isVideo()) {
                // Remote video is bound by call id; no member lookup runs for single video calls.
                view.startRemoteVideo(item.getCallId());
                view.selectOneLineVideo();
            } else {
                updateOneLineView(item, JRCallConstants.State.TALKING, false);
            }
        }
    }

    /**
     * Popup for a second incoming audio call. It cannot be cancelled by back or outside taps, so
     * one of its two buttons must be used: commit answers without video, and cancel ends the call
     * with the BUSY reason.
     */
    private void showIncomingWindow(final JRCallItem item) {
        incomingDialog = new CommonDialog.Builder(view.getContext())
                .setLayoutId(R.layout.layout_incomin_window)
                .setSize(0.7f, 0.0f)
                .setOnClickListener(R.id.window_btn_commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        incomingDialog.dismiss();
                        JRCall.getInstance().answer(item, false);
                    }
                })
                .setOnClickListener(R.id.window_btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        incomingDialog.dismiss();
                        JRCall.getInstance().endCall(item, JRCall.BUSY);
                    }
                })
                .setText(R.id.window_tv_messge, item.getMemberList().get(0).getNumber())
                .create();
        incomingDialog.setCancelable(false);
        incomingDialog.show();
    }

    /**
     * Returns true for an empty call map, because the loop then never finds a call in another
     * state.
     */
    private boolean isAllCallsActive() {
        for (Map.Entry<Integer, JRCallItem> entry : JRCallStorage.getInstance().getItemMap().entrySet()) {
            JRCallItem item = entry.getValue();
            if (item.getCallState() != JRCallConstants.State.TALKING && item.getCallState() != JRCallConstants.State.INCOMING
            ) {
                return false;
            }
        }
        return true;
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Must run before loadData and before any event arrives, since later methods dereference
     * memberLookup and bluetoothManager. The callbacks added here are removed in onDestroy.
     */
    @Override
    public void initialize() {
        memberLookup = new CallMemberModel();
        bluetoothManager = new BluetoothAudioManager(view.getContext());
        bluetoothManager.setListener(this);
        // Refreshed here so that getDeviceCount is current when the first call reaches TALKING.
        bluetoothManager.refresh();
        headsetReceiver = new MtcHeadsetPlugReceiver();
        headsetReceiver.register(view.getContext());
        headsetReceiver.setListener(this);
        JRCall.getInstance().addCallback(this);
        JRMediaDevice.getInstance().addCallback(this);
    }

    /**
     * The adapter and the click listener share the row-to-route mapping. The same listener also
     * serves the cancel button.
     */
    private void showAudioRouteDialog() {
        final AudioRouteAdapter adapter = new AudioRouteAdapter(
                view.getContext(),
                headsetReceiver,
                bluetoothManager);
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                routeDialog = null;
                // The cancel button reports a negative which (DialogInterface.BUTTON_NEGATIVE), so
                // only list rows reach the route lookup.
                if (which < 0) {
                    return;
                }
                // which is a row position, mapped to a route code. For example, with a headset
                // plugged in, row 0 gives code 1 and row 2 gives code 3.
                int route = adapter.routeTypes[which];
                selectAudioRoute(route);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setAdapter(adapter, listener);
        routeDialog = builder.create();
        routeDialog.show();
    }


    @Override
    public void onHeadsetStateChanged(boolean on) {
    }


    /**
     * 切换音频输出路由
     * 0: 听筒, 1: 耳机, 2: 扬声器, 3: 蓝牙
     */
    public void selectAudioRoute(int route) {
        // Code 3 connects the first known Bluetooth device. Codes 0 and 1 both only turn the
        // speaker off and are handled the same way here. Code 2 turns it on.
        switch (route) {
            case 3:
                BluetoothAudioManager bluetoothDeviceEntry = bluetoothManager;
                bluetoothDeviceEntry.connect(bluetoothDeviceEntry.devices.get(0));
                break;
            case 0:
            case 1:
                bluetoothManager.setSpeakerOn(false);
                break;
            case 2:
                bluetoothManager.setSpeakerOn(true);
                break;
        }
        // Stored for every value, including codes the switch does not handle, so the dialog's
        // check mark follows the last request.
        selectedRoute = route;
    }

    @Override
    public void onAudioOutputTypeChange(boolean speaker) {

    }

    /**
     * Called only from loadData with curItem, so curItem and item are the same object in the
     * consumer below.
     */
    public void onIncomingCall(JRCallItem item) {
        if (item == null) {
            return;
        }
        String cd = item.getMemberList().get(0).getNumber();
        memberLookup.getMemberByNumber(cd).subscribe(new Consumer<OneLineCallMember>() {
            @Override
            public void accept(OneLineCallMember oneLineCallMember) {
                view.showOneLineCall(true, curItem.isVideo(), oneLineCallMember.displayName, oneLineCallMember.phoneNumber, oneLineCallMember.avatarUri);
            }
        });
        // Ringing starts only when the launching intent carries from_page 1000. A missing extra
        // gives -1, and then no ring is started here.
        int intent = ((Activity) view.getContext()).getIntent().getIntExtra("from_page", -1);
        if (intent == 1000) {
            JRRingUtils.startRing(Utils.getApp(), SettingsPrefs.getRingtone());
        }
        PermissionRequest permissionRequest;
        // Video calls need microphone and camera, audio calls only the microphone. Granting does
        // nothing extra, and a denial only shows a toast; the call flow continues either way.
        if (item.isVideo()) {
            permissionRequest = AndPermission.with(view.getContext())
                    .runtime()
                    .permission(
                            "android.permission.RECORD_AUDIO",
                            "android.permission.CAMERA")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // 已经拥有录音和摄像头权限.
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ToastUtils.showShort("请打开录音和摄像头权限");
                        }
                    });
        } else {
            permissionRequest = AndPermission.with(view.getContext())
                    .runtime()
                    .permission(
                            "android.permission.RECORD_AUDIO")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // 已经拥有录音权限.
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            ToastUtils.showShort("请打开录音权限");
                        }
                    });
        }
        permissionRequest.start();
    }


    /**
     * Every call event, and the start of loadData for outgoing calls, passes through here. The
     * item is matched against curItem by call id to decide whether it is the first or the second
     * tracked call, and then the view is updated.
     */
    public void onCallUpdated(JRCallItem item, int eventType) {
        if (item == null) {
            return;
        }
        Log.e("CuCallPresenter", "updateCall:item "+item.toString());
        // Check re freuqent call switch event.
        if (eventType == 14) {
            Log.e("CuCallPresenter", "当前通话频繁被切换 return item"+item.toString());
            return;
        } else {
            // Example: first event for call A gives curItem=A and isAnotherCall=false. A later
            // event for A refreshes curItem. An event for call B gives anotherItem=B and
            // isAnotherCall=true.
            if(curItem==null){
                curItem=item;
                anotherItem=null;
                isAnotherCall = false;
            }else if(item.getCallId()==curItem.getCallId()){
                curItem=item;
                isAnotherCall = false;
            }else if(item.getCallId()!=curItem.getCallId()){
                // 第二个电话加入
                    isAnotherCall = true;
                    anotherItem = item;
            }
        }
        // isAnotherCall reflects only the most recent event, not whether two calls are currently
        // tracked.
        updateViewForState(item, isAnotherCall);
    }



    //------------------------------

    public void sendDtmf(String num) {
        // DTMF always goes to curItem, converted by CallHelper from the pressed key string.
        JRCall.getInstance().sendDtmf(curItem, CallHelper.getDtmfCode(num));
    }

    public void setHasVideoError(boolean hasVideoError) {
        this.hasVideoError = hasVideoError;
    }

    public boolean getHasVideoError() {
        return this.hasVideoError;
    }

    public BluetoothAudioManager getBluetoothManager() {
        return this.bluetoothManager;
    }

    public MtcHeadsetPlugReceiver getHeadsetReceiver() {
        return this.headsetReceiver;
    }

    /**
     * Starts the screen from the storage's current call. With none, the screen closes. Incoming
     * calls go to the ringing path. Any other call is replayed through onCallUpdated, where any
     * event type other than 14 behaves the same.
     */
    @Override
    public void loadData() {
        curItem = JRCallStorage.getInstance().getCurItem();
        if(curItem==null){
            view.finishCall();
            return;
        }
        if (curItem.getCallDirection() == JRCallConstants.Direction.INCOMING) {
            onIncomingCall(curItem);
        } else {
            onCallUpdated(curItem, 2);
        }
    }

    @Override
    public void onHeadsetServiceChanged() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (routeDialog != null) {
            routeDialog.dismiss();
            routeDialog = null;
        }
        if (addCallDialog != null) {
            addCallDialog.dismiss();
        }
        if (incomingDialog != null) {
            incomingDialog.dismiss();
        }
        if (waitDialog != null) {
            waitDialog = null;
        }
        JRRingUtils.stop();
        JRCall.getInstance().removeCallback(this);
        JRMediaDevice.getInstance().removeCallback(this);
    }

    public JRCallItem getCurItem() {
        return curItem;
    }

    /**
     * Added and removed items are forwarded with event type -1, which onCallUpdated treats like
     * any event other than 14.
     */
    @Override
    public void onCallItemAdd(JRCallItem item) {
        Log.e("CuCallPresenter", "onCallItemAdd: "+item.getSelfNumber());
        this.onCallUpdated(item,-1);
    }

    @Override
    public void onCallItemRemove(JRCallItem item, int reason) {
        // Removal uses the same tracking path; the view reaction depends on the item's state at
        // that moment.
        this.onCallUpdated(item,-1);
    }

    @Override
    public void onCallItemUpdated(JRCallItem item, int event) {
        this.onCallUpdated(item, event);
    }

    @Override
    public void onCameraUpdate(JRMediaDeviceCanvas c) {

    }

    @Override
    public void onVideoError() {
        // Only recorded here; it is read through getHasVideoError.
        this.hasVideoError = true;
    }

    @Override
    public void onRenderStart() {

    }

    @Override
    public void onCallMessageReceived(JRCallItem item, String content) {
        // The view's doodle controller parses the message. Action type 16 calls showDoodle(0), 17
        // calls showDoodle(4), and every other type is ignored.
        int state = view.getDoodleController().parse(content).getActionType();
        if (state==16) {
            view.showDoodle(0);
        }else if(state==17){
            view.showDoodle(4);
        }
    }

    /**
     * Maps a command string from the view to call-engine operations. Most commands act on the item
     * JRCallStorage reports as current; dtmf, answer_camera_off, merge_call and the multi-call
     * commands use the tracked curItem and anotherItem.
     */
    public void onCallAction(String action) {
        CallViewController callView = view.getCallController();
        if ("statistic".equals(action)) {
            //打开数据弹框
            if (statistics == null) {
                // Bound to the call id at first creation; later toggles reuse this instance.
                statistics = new Statistics(CuApp.appContext, JRCallStorage.getInstance().getCurItem().getCallId());
            }
            if (!statistics.isShowing()) {
                statistics.show();
            } else {
                statistics.hide();
            }
        } else if ("answer_default".equals(action)) {
            //电话接听
            if (JRCall.getInstance().answer(JRCallStorage.getInstance().getCurItem(), JRCallStorage.getInstance().getCurItem().isVideo())) {
                callView.applyCallMode(false, false);
                callView.updateCallState("接听中", true, false);
            }
            JRRingUtils.stop();
        } else if ("answer_camera_off".equals(action)) {
            //关闭摄像头接听,视频转音频
            if (JRCall.getInstance().answer(curItem, false)) {
                callView.applyCallMode(false, false);
                callView.updateCallState("接听中", true, false);
            }
            JRRingUtils.stop();
        } else if ("answer_decline".equals(action)) {
            //拒绝接听
            if (JRCall.getInstance().endCall(JRCallStorage.getInstance().getCurItem(), JRCall.DECLINE)) {
                callView.updateCallState(Utils.getApp().getString(R.string.ending), true, false);
            }
            JRRingUtils.stop();
            view.finishCall();
        } else if ("end".equals(action)) {
            Log.e("CuCallPresenter", "onclike  end call : "+JRCallStorage.getInstance().getCurItem());
            // With two calls tracked, only the current call is ended and the screen stays open, so
            // the ENDED event can switch to the surviving call. With one call, the screen closes
            // right away.
            if(anotherItem!=null&&curItem!=null){
                JRCall.getInstance().endCall(JRCallStorage.getInstance().getCurItem(), JRCall.NORMAL);
                return;
            }else{
                JRCall.getInstance().endCall(JRCallStorage.getInstance().getCurItem(), JRCall.NORMAL);
            }
            view.finishCall();
            //挂断电话
        } else if ("mute".equals(action)) {
            JRCall.getInstance().mute(JRCallStorage.getInstance().getCurItem());
            // The mute icon is flipped from the controller's own state, not from a result of mute.
            callView.setMute(!callView.isAudioSwitched());
        } else if ("speaker".equals(action)) {
            // Refreshed first so the device count is current. With a Bluetooth device, the user
            // picks a route from the dialog. Otherwise the speaker is toggled by inverting the
            // controller's speaker state.
            bluetoothManager.refresh();
            if (bluetoothManager.getDeviceCount() > 0) {   //如果有蓝牙耳机，不直接操作，弹出框选择
                showAudioRouteDialog();
            } else {
                JRMediaDevice.getInstance().enableSpeaker(null, !callView.isSpeakerOn());
                callView.setSpeakerSelected(!callView.isSpeakerOn());
            }
        } else if ("keyboard".equals(action)) {
            view.showKeyboard(true);
        } else if ("audio_to_video".equals(action)) {
            // Only requests the upgrade; the view is not changed here.
            JRCall.getInstance().updateCall(JRCallStorage.getInstance().getCurItem(), true);

        } else if ("video_to_audio".equals(action)) {
            JRCallItem item = JRCallStorage.getInstance().getCurItem();
            // On success, the audio layout is shown at once. Passing true as isAnotherCall forces
            // the audio flag in outgoing or alerted layouts, and the speaker is switched off as
            // well.
            boolean res = JRCall.getInstance().updateCall(item, false);
            if (res) {
                view.toggleVideo(false);
                this.updateOneLineView(item, item.getCallState(), true);
                callView.setSpeakerSelected(false);
                JRMediaDevice.getInstance().enableSpeaker(null,false);
            }
        } else if ("add_call".equals(action)) {
            Intent addIntent = new Intent(view.getContext(), AddOne2OneCallActivity.class);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(view.getContext());
            String[] args = {
                    "从通讯录添加", "从拨号键盘添加"
            };
            alertBuilder.setItems(args, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Row 0 gives ADD_TYPE 1 and row 1 gives 2. selfNumber falls back to the
                    // logged-in number when the call has none.
                    addIntent.putExtra("ADD_TYPE", i == 0 ? 1 : 2);
                    JRCallItem item = JRCallStorage.getInstance().getCurItem();
                    addIntent.putExtra("selfNumber", item.getSelfNumber() != null ? item.getSelfNumber() : JRClient.getInstance().getCurLoginNumber());
                    addIntent.putExtra("callNumber", item.getMemberList().get(0).getNumber());
                    view.getContext().startActivity(addIntent);
                }
            });
            addCallDialog = alertBuilder.create();
            addCallDialog.show();
        } else if ("hold_call".equals(action)) {
            // The controller changes only when hold returns true. The new isHold value is read
            // afterwards: true gives updateAudioState(false, true), false gives (true, true).
            if (JRCall.getInstance().hold(JRCallStorage.getInstance().getCurItem())) {
                if (JRCallStorage.getInstance().getCurItem().isHold()) {
                    callView.updateAudioState(false, true);
                } else {
                    callView.updateAudioState(true, true);
                }
            }

        } else if ("switch_item".equals(action)) {
            callView.getMemberAdapter().switchActiveCall();
        } else if ("merge_call".equals(action)) { //两个通话融合
            // Does nothing unless two calls are tracked. The first member's number from each call
            // forms a two-entry list for a new multi-party call, with the video argument false.
            if (curItem != null && anotherItem != null) {
                String st=curItem.getMemberList().get(0).getNumber();
                String ot=anotherItem.getMemberList().get(0).getNumber();
                ArrayList<String> mems=new ArrayList<>();
                mems.add(st);
                mems.add(ot);
                JRCall.getInstance()
                .createMultiCall(mems, false, null);
            }
        } else if ("start_multi_call".equals(action)) {
            // Sends only curItem's first member to MultiCallActivity. isTalking reflects the
            // call's state, and sessState is converted by CallHelper.
            List<MultiCallMember> mcms = new ArrayList<>();
            MultiCallMember mcm = new MultiCallMember();
            mcm.displayName = curItem.getMemberList().get(0).getDisplayName();
            mcm.phoneNumber= curItem.getMemberList().get(0).getNumber();
            mcm.sessState = CallHelper.getMemberStateCode(curItem.getMemberList().get(0).getState());
            mcm.isTalking = curItem.getCallState() == JRCallConstants.State.TALKING;
            mcms.add(mcm);
            Intent multiCallIntent = new Intent(view.getContext(), MultiCallActivity.class);
            // ArrayList is Serializable, so the list can go into the intent as an extra.
            multiCallIntent.putExtra("addMember", (java.io.Serializable) mcms);
            view.getContext().startActivity(multiCallIntent);
        } else if ("add_multi_call_member".equals(action)) {
            // Like start_multi_call, but copies every member of curItem; each member's isTalking
            // still comes from the whole call's state.
            List<MultiCallMember> mcms = new ArrayList<>();
            for (JRCallMember member : curItem.getMemberList()) {
                MultiCallMember mcm = new MultiCallMember();
                mcm.displayName = member.getDisplayName();
                mcm.phoneNumber= member.getNumber();
                mcm.sessState = CallHelper.getMemberStateCode(member.getState());
                mcm.isTalking = curItem.getCallState() == JRCallConstants.State.TALKING;
                mcms.add(mcm);
            }
            Intent multiCallIntent = new Intent(view.getContext(), MultiCallActivity.class);
            multiCallIntent.putExtra("addMember", (java.io.Serializable) mcms);
            view.getContext().startActivity(multiCallIntent);
        } else if ("switch_front_rear".equals(action)) {
            JRCall.getInstance().switchCamera(JRCallStorage.getInstance().getCurItem());
        }
    }

    /**
     * Lists three route rows for the audio dialog. Row 0 is headset or receiver depending on the
     * plug state, then speaker, then Bluetooth. Each row shows its label or device name, an icon,
     * and a check mark when its code equals selectedRoute.
     */
    public static class AudioRouteAdapter extends BaseAdapter {

        private final Context context;
        private final BluetoothAudioManager bluetoothManager;

        public AudioRouteAdapter(
                Context context, MtcHeadsetPlugReceiver headsetReceiver, BluetoothAudioManager
                bluetoothManager) {
            this.context = context;
            // Example: with a headset plugged in, routeTypes is {1, 2, 3}, otherwise {0, 2, 3}.
            // The plug state is read once, when the adapter is built.
            routeTypes = new int[]{
                    headsetReceiver.plugged ? 1 : 0,
                    2,
                    3,
            };
            this.bluetoothManager = bluetoothManager;
        }

        public int[] routeTypes;

        @Override
        public int getCount() {
            return routeTypes.length;
        }

        @Override
        public Object getItem(int position) {
            return routeTypes[position];
        }

        @Override
        public long getItemId(int position) {
            // The route code doubles as the row id.
            return routeTypes[position];
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row view when one is given and inflates the platform single-choice
            // row otherwise.
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(android.R.layout.select_dialog_singlechoice, null);
            }
            CheckedTextView tv = view.findViewById(android.R.id.text1);
            int rt = routeTypes[position];
            //蓝牙标题会显示设备名
            if (rt == 3) {
                // Shows the first device's name, which matches selectAudioRoute connecting
                // devices.get(0).
                tv.setText(bluetoothManager.deviceNames.get(0));
            } else {
                tv.setText(routeLabels[rt]);
            }
            tv.setCompoundDrawablesWithIntrinsicBounds(
                    routeIcons[rt], 0, 0, 0);
            tv.setCompoundDrawablePadding(
                    (int) (context.getResources().getDisplayMetrics().density * 10));
            tv.setChecked(rt == selectedRoute);
            return view;
        }

    }
}
