/*
 * Runs the in-call screen for one-line, two-line, multi-party and video calls. A CallPresenter,
 * made in createPresenter, calls the MultiCallView methods here. Most of those methods forward to
 * one CallViewController, or start and stop the local and remote camera canvases inside
 * videoContainer. User input flows the other way: call actions and DTMF keys go to the presenter,
 * doodle actions are encoded by DoodleActionCodec and sent through JRCall, and an EventBus event
 * with code 1 holds the current call and dials a number. initView must run before any
 * view-touching method, and ending a call goes through finishCall, which hands teardown to
 * CallHandler after a delay.
 */
package com.evberia.academy.vowifi.android.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.call.CallPresenter;
import com.evberia.academy.vowifi.android.model.IntStringPair;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.receiver.CallReceiver;
import com.evberia.academy.vowifi.android.service.CuCallingService;
import com.evberia.academy.vowifi.android.ui.adapter.MultiCallCellAdapter;
import com.evberia.academy.vowifi.android.ui.views.MultiCallView;
import com.evberia.academy.vowifi.android.ui.weidgets.KeyboardView;
import com.evberia.academy.vowifi.android.ui.weidgets.call.CallViewController;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleAction;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionConsumer;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.DoodleActionCodec;
import com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle.DoodleLayout;
import com.evberia.academy.vowifi.base.mvp.BasePresenter;
import com.evberia.academy.vowifi.base.mvp.BaseActivity;
import com.evberia.academy.vowifi.base.utils.DensityUtils;
import com.evberia.academy.vowifi.base.utils.ScreenUtils;
import com.evberia.academy.vowifi.base.utils.ToastUtils;
import com.evberia.academy.vowifi.base.utils.ToolbarUtils;
import com.evberia.academy.vowifi.base.utils.Utils;
import com.evberia.academy.vowifi.base.widgets.dialog.CommonDialog;
import com.evberia.academy.vowifi.base.widgets.expandable.ExpandableLayout;
import com.zenrimex.cmcc.app.lemon.MtcCall;
import com.zenrimex.cmcc.app.lemon.MtcNumber;
import com.zenrimex.cmcc.app.lemon.ST_MTC_RECT;
import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallConstants;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallStorage;
import com.zenrimex.rcs.JRClient;
import com.zenrimex.rcs.JRMediaDevice;
import com.zenrimex.rcs.JRMediaDeviceCanvas;
import com.zenrimex.rcs.utils.JRCommonUtils;
import com.zenrimex.rcs.utils.JRRingUtils;
import com.zenrimex.rcs.utils.JRVideoUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：拨打电话界面
 */
public class CuCallActivity extends BaseActivity implements MultiCallView {

    String tag = CuCallActivity.class.getSimpleName();
    /**
     * CallHandler keeps only a weak reference to the activity, so a delayed end-call message still
     * queued after the activity is gone does not keep it alive; it then just ends the calls.
     */
    private final Handler handler = new CallHandler(this);
    /**
     * Built at field init but has no views until initView calls attachToContainer, so its view
     * methods must not be used earlier.
     */
    private final CallViewController callWidget = new CallViewController(this);
    /**
     * Registered in initView through registerPhoneStateReceiver and unregistered in onDestroy;
     * those two calls must stay paired or unregisterReceiver throws.
     */
    private CallReceiver callReceiver = new CallReceiver();
    private ExpandableLayout keyboardLayout;
    private KeyboardView keyboardView;
    private CommonDialog loadingDialog;
    /**
     * A null canvas means that stream is not running: startLocalVideo and startRemoteVideo create
     * one only when it is null, and toggleVideo(false) and onResume reset them to null so the next
     * start builds a fresh view.
     */
    private JRMediaDeviceCanvas remoteCanvas;
    private JRMediaDeviceCanvas localCanvas;

    private FrameLayout videoContainer;
    /**
     * Its visibility is the doodle layer's visibility; the DoodleLayout inside it is created
     * lazily by showDoodle.
     */
    private FrameLayout doodleContainer;
    private DoodleLayout doodleLayout;

    /**
     * Obtained in initView with doodleMessageListener as its outgoing consumer, so it stays null
     * until initView has run.
     */
    private DoodleActionCodec doodleController;

    /**
     * Remembers the last audio mode picked by the show*View methods, so showCallInfo and
     * setFaceMode(true) can restore that mode rather than a fixed one.
     */
    private CallViewController.CallMode audioMode = CallViewController.CallMode.ONE_LINE_AUDIO;

    private final DoodleActionConsumer doodleMessageListener = new DoodleActionConsumer() {
        @Override
        public void accept(DoodleAction doodleMessage) {
            // The codec passes each outgoing action here; when the current item's call id is -1
            // nothing is encoded or sent.
            if (((CallPresenter) presenter).getCurItem().getCallId() == -1) {
                return;
            }
            JRCall.getInstance().sendMessage(doodleController.encode(doodleMessage));
        }
    };

    private final DoodleLayout.DoodleLayoutListener doodleLayoutListener = new DoodleLayout.DoodleLayoutListener() {
        @Override
        public void onExitDoodle() {
            // Same call-id guard as the consumer above, so the layer stays visible and no message
            // is sent when the id is -1.
            if (((CallPresenter) presenter).getCurItem().getCallId() == -1) {
                return;
            }
            // stop draw
            showDoodle(View.INVISIBLE);

            // send message
            DoodleAction action = new DoodleAction.Builder(17).build();
            // The layer is hidden before action code 17 is encoded and sent, so the local side
            // stops drawing even if the send does not get through.
            JRCall.getInstance().sendMessage(doodleController.encode(action));
        }

        @Override
        public void onFaceMode() {
            // Face mode and share only show a toast here; the bitmap passed to onShareDoodle is
            // not used.
            ToastUtils.postShort("FaceMode Clicked");
        }

        @Override
        public void onShareDoodle(Bitmap bitmap) {
            ToastUtils.postShort("Share Doodle Clicked");
        }
    };

    /**
     * Sizes the local preview from the session's local video size and the screen size. It then
     * adds two Chronometers stacked under the preview and a drag listener that moves all three
     * together. It returns without adding anything when view is null or already matches the
     * reported size; any other call adds two more timers to videoContainer.
     */
    private void setupVideoView(SurfaceView view, int callId) {
        if (view == null) {
            return;
        }
        MtcNumber width = new MtcNumber();
        MtcNumber height = new MtcNumber();
        MtcCall.Mtc_SessGetVideoLocalSize(callId, height, width);

        // When the view already has the reported size the method stops here, so no timers or drag
        // listener are added on this call.
        if (view.getWidth() == width.getValue() && view.getHeight() == height.getValue()) {
            return;
        }

        int screenWidth = JRCommonUtils.getScreenWidth(JRClient.getInstance().getContext());

        int screenHeight = ScreenUtils.getScreenHeight(JRClient.getInstance().getContext());
        // calcLocalRect fits the video size into a rect for the screen, and setViewRect applies
        // that rect to the view's layout params, which the margin math below reads back.
        ST_MTC_RECT rect = JRVideoUtils
                .calcLocalRect(width.getValue(), height.getValue(), screenWidth,
                        screenHeight); //实际显示屏幕大小
        JRVideoUtils.setViewRect(view, rect); //设置本机显示view大小

        // The cast needs the view to sit in a FrameLayout, as the canvas views added to
        // videoContainer do.
        FrameLayout.LayoutParams rtplayout = (FrameLayout.LayoutParams) view.getLayoutParams();

        // 计时器布局
        Chronometer backTimer = new Chronometer(this);
        backTimer.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams backTimerLayout = new FrameLayout.LayoutParams(
                rect.getIWidth(), DensityUtils.dp2px(20));
        // The first timer's top is the preview's top plus its height, so it sits right under the
        // preview; e.g. top margin 100 and height 240 put it at 340.
        backTimerLayout.setMargins(rtplayout.leftMargin, rtplayout.topMargin + rtplayout.height, 0,
                0);  //计时界面显示在localview的下面
        backTimer.setLayoutParams(backTimerLayout);
        videoContainer.addView(backTimer);

        Chronometer topTimer = new Chronometer(this);
        topTimer.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams topTimerLayout = new FrameLayout.LayoutParams(
                rect.getIWidth(), DensityUtils.dp2px(20));
        // The second timer goes right below the first: its top is the first timer's 20 dp height
        // plus its top, e.g. 60 px + 340 = 400 at density 3.
        topTimerLayout
                .setMargins(rtplayout.leftMargin, backTimerLayout.height + backTimerLayout.topMargin,
                        0, 0);
        topTimer.setLayoutParams(topTimerLayout);
        videoContainer.addView(topTimer);

        // The state label comes from the stored current item; INCOMING uses a literal, the other
        // listed states use string resources, and any other state leaves the label empty.
        JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
        String state = "";
        switch (curItem.getCallState()) {
            case OUTGOING:
                state = getString(R.string.calling);
                break;
            case ALERTED:
                state = getString(R.string.alerting);
                break;
            case INCOMING:
                state = "来电";
                break;
            case TALKING:
                state = getString(R.string.is_talking);
                break;
            case ENDED:
                state = getString(R.string.ending);
                break;
            default:
                break;
        }
        // backTimer is stopped and shows the state label; topTimer gets empty text, so
        // updateTimerText starts it only if its base is nonzero and otherwise blanks it.
        updateTimerText(backTimer, state, false, false);
        updateTimerText(topTimer, "", false, false);
        // The listener's first parameter is named topTimer, so backTimer takes that role and
        // topTimer the bottom one; the order decides which clamping bounds each timer gets while
        // dragging.
        view.setOnTouchListener(new DragTouchListener(backTimer, topTimer));
    }

    /**
     * Empty text makes the chronometer run, or go blank when its base is 0, which is read as
     * unset. Non-empty text stops it and shows the text, with "..." appended while waiting for the
     * peer. The colour is set last because it depends on the final text, which the base-0 branch
     * may have blanked.
     */
    private void updateTimerText(Chronometer cm, CharSequence text,
            boolean isWaitingForPeer, boolean isPoorNetwork) {
        if (TextUtils.isEmpty(text)) {
            long timerBase = cm.getBase();
            if (timerBase != 0) {
                cm.start();
            } else {
                text = "";
                cm.setText(text);
            }
        } else {
            cm.stop();
            if (isWaitingForPeer) {
                text = text.toString().concat("...");
            }
            cm.setText(text);
        }
        // the poor network colour only applies when there is text to show
        cm.setTextColor(isPoorNetwork && !TextUtils.isEmpty(text)
                ? getResources().getColor(R.color.call_poor_network_bg) : Color.WHITE);
    }

    /**
     * Listens for the telephony phone-state broadcast so CallReceiver can react to system calls
     * while this screen is open.
     */
    private void registerPhoneStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerReceiver(callReceiver, filter);
    }

    /**
     * Each key typed on the keyboard widget goes to the presenter as DTMF; empty strings are
     * dropped.
     */
    private void setupDtmfListener() {
        keyboardView.setOnDtmfListener(new KeyboardView.DtmfListener() {
            @Override
            public void onDtmfKey(String key) {
                if (key.length() > 0) {
                    ((CallPresenter) presenter).sendDtmf(key);
                }
            }
        });
    }

    /**
     * Only the action string reaches the presenter; any extra params from the widget are dropped
     * here.
     */
    private void setupInputListener() {
        callWidget.setEventListener(new CallViewController.CallEventListener() {
            @Override
            public void onCallAction(String action, String... params) {
                ((CallPresenter) presenter).onCallAction(action);
            }
        });
    }

    /**
     * The camera is started and its view added only once per canvas. The speaker is still turned
     * on and the container shown on every call, so the method can be called again to re-show
     * video.
     */
    private void startLocalVideo() {
        if (localCanvas == null) {
            localCanvas = JRMediaDevice.getInstance().startCamera(0);  //创建摄像头view
            videoContainer.addView(localCanvas.getVideoView());
        }
        callWidget.setSpeakerSelected(true);
        JRMediaDevice.getInstance().enableSpeaker(null, true);
        videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateCallState(JRCallItem item) {
        // The timer is shown only while talking with a known begin time. The chronometer base is
        // set back by the wall-clock time already spent. For example, if the call began 30000 ms
        // ago, the base is elapsedRealtime - 30000 and the widget reads 00:30.
        if (item.getTalkingBeginTime() != 0L && item.getCallState() == JRCallConstants.State.TALKING) {
            long talkBeginTime = item.getTalkingBeginTime();
            long curTimeMills = System.currentTimeMillis();
            long duration = curTimeMills - talkBeginTime;
            callWidget.updateCallState("通话中", false, false);
            callWidget.setCallTime(SystemClock.elapsedRealtime() - duration); //已经过的时间
            callWidget.showCallTime();
        } else {
            // Any state other than talking with a begin time, including talking with a 0 begin
            // time, hides the timer.
            callWidget.hideCallTime();
        }
    }

    @Override
    public void setCallStatus(String stateText) {
        callWidget.updateCallState(stateText, false, false);
    }

    @Override
    public void showCallInfo(String userName, String phone, String avatar) {
        callWidget.setMode(audioMode);
        callWidget.showSpeakerControls();
        callWidget.updateCallerInfo(userName, phone, avatar);
    }

    @Override
    public void showCallMembers(List<MultiCallMember> members) {
        // Feeds the same widget member list as updateConferenceMembers, passing 2 as the first
        // argument instead of 1.
        callWidget.updateMembers(2, members);
    }

    @Override
    public void showKeyboard(boolean show) {
        if (show) {
            keyboardLayout.expand();
        } else {
            keyboardLayout.collapse();
        }
    }

    @Override
    public void showOneLineCall(boolean incoming, boolean video, String name, String phone,
            String avatar) {
        // The widget mode is set from the incoming and video flags before the panels are reset, so
        // the caller info below lands in the right layout.
        callWidget.applyCallMode(incoming, video);
        callWidget.hideCallPanels();
        // The end and speaker controls are hidden while the call is incoming.
        showInCallPanel(!incoming);
        callWidget.updateCallerInfo(name, phone, avatar);
    }

    /**
     * Compares the event's x/y against the keyboard view's rectangle in window coordinates. The
     * comparisons are strict, so a touch exactly on an edge counts as outside. With no keyboard
     * view it returns false, so nothing gets collapsed. Example: keyboard at (0, 1200) sized
     * 1080x600; a touch at y=1100 is outside, one at y=1500 is inside.
     */
    public boolean isTouchOutsideKeyboard(MotionEvent event) {
        if (keyboardView == null) {
            return false;
        }
        int[] location = new int[2];
        keyboardView.getLocationInWindow(location);
        //获取输入按钮的左上角坐标，小键盘的上，左下角坐标
        int btnLeft = location[0];
        int btnTop = location[1];
        int btnBottom = btnTop + keyboardView.getHeight();
        int btnRight = btnLeft + keyboardView.getWidth();
        return !(event.getX() > btnLeft && event.getX() < btnRight && event.getY() > btnTop
                && event.getY() < btnBottom);
    }

    @Override
    public void updateConferenceMembers(List<MultiCallMember> members) {
        callWidget.updateMembers(1, members);
    }

    @Override
    public void toggleVideo(boolean enable) {
        // Turning video off stops the camera and remote video, turns the speaker off, and nulls
        // both canvases so the next enable builds new ones. It then removes every child of
        // videoContainer, including the timers added by setupVideoView.
        if (!enable) {
            JRMediaDevice.getInstance().stopCamera();  //关闭摄像头
            localCanvas = null;
            if (remoteCanvas != null) {  //关闭视频播放
                JRMediaDevice.getInstance().stopVideo(remoteCanvas);
            }
            callWidget.setSpeakerSelected(false);   //关闭扬声器
            JRMediaDevice.getInstance().enableSpeaker(null, false);
            remoteCanvas = null;
            videoContainer.removeAllViews();
            videoContainer.setVisibility(View.GONE);
        } else {
            startLocalVideo();  //开始视频通话
        }
    }

    @Override
    public void setTalking(boolean state) {
        // The add-member control is enabled only while the talking state passed in is true.
        callWidget.setAddMemberEnabled(state);
    }

    @Override
    public void showDoodle(int mode) {
        // The layout is wired to the codec both ways: it sends its strokes through the codec, and
        // setReceiver makes the codec hand incoming actions to it. mode is a View visibility
        // constant.
        if (doodleLayout == null) {
            doodleLayout = new DoodleLayout(this);
            doodleContainer.addView(doodleLayout);
            doodleLayout.setDoodleController(doodleController);
            doodleLayout.setDoodleControllerListener(doodleLayoutListener);
            doodleController.setReceiver(doodleLayout);
        }
        doodleContainer.setVisibility(mode);
    }

    /*FaceMode && DoodleMode*/

    @Override
    public void setFaceMode(boolean isFaceMode) {
        // Face mode restores the remembered audio mode; leaving it only hides the call panels and
        // does not restore the mode.
        if (isFaceMode) {
            callWidget.setMode(audioMode);
        } else {
            callWidget.hideCallPanels();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN outside the keyboard, the keyboard collapses and its input is cleared
        // before normal dispatch. The down event itself is still delivered.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchOutsideKeyboard(event)) {
                keyboardLayout.collapse();
                keyboardView.setInput("");
            }
            return super.dispatchTouchEvent(event);
        }
        // Non-down events go to the window first and then to onTouchEvent, as in the default
        // activity dispatch.
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void startRemoteVideo(int callId) {
        // The remote canvas is created only once. setupVideoView reads localCanvas here, so
        // startLocalVideo must have run before the first remote start.
        if (remoteCanvas == null) {
            remoteCanvas = JRMediaDevice.getInstance().startVideo(0);
            videoContainer.addView(remoteCanvas.getVideoView());
            setupVideoView(localCanvas.getVideoView(), callId);
        }
        videoContainer.setVisibility(View.VISIBLE);
        callWidget.showSpeakerControls();
        // Switches the widget to outgoing (false) video (true) layout and shows the speaker
        // controls even when the remote canvas already existed.
        callWidget.applyCallMode(false, true);
    }

    @Override
    public void showInCallPanel(boolean isLocalHold) {
        // A true argument shows the speaker controls and false hides them; showOneLineCall passes
        // !incoming here.
        if (isLocalHold) {
            callWidget.showSpeakerControls();
        } else {
            callWidget.hideSpeakerControls();
        }
    }

    @Override
    public int getLayoutId() {
        Log.e(tag, "getLayoutResId: ");

        return R.layout.activity_call;
    }

    /**
     * Every cast of presenter to CallPresenter in this class relies on createPresenter returning
     * this type.
     */
    public CallPresenter newPresenter() {
        return new CallPresenter();
    }

    /**
     * Registers this activity with EventBus first, then looks up the views and attaches the call
     * widget. The keyboard starts collapsed, and the doodle codec is made before the listeners are
     * set. The phone-state receiver is registered last; onDestroy undoes these registrations.
     */
    @Override
    public void initView() {
        //注册event事件
        EventBus.getDefault().register(this);
        View mainBox = findViewById(R.id.call_main);
        videoContainer = findViewById(R.id.fl_video_view);
        callWidget.attachToContainer((ViewGroup) mainBox);
        keyboardView = findViewById(R.id.keyboardView);
        keyboardLayout = findViewById(R.id.keyboard_root);
        keyboardLayout.collapse();
        doodleContainer = findViewById(R.id.doodle_layer);
        // The codec is given doodleMessageListener, so encoded local actions go out through
        // JRCall.
        doodleController = DoodleActionCodec.getInstance(doodleMessageListener);
        ToolbarUtils.setup(this);
        setupDtmfListener();
        setupInputListener();
        registerPhoneStateReceiver();
    }

    /**
     * Encode the Doodle Action and send it to remote.
     */
    public void onStartDoodle(View view) {
        // With a call id of -1 nothing is sent and the layer is not shown. Otherwise action code
        // 16 is sent before the local layer becomes visible.
        if (((CallPresenter) presenter).getCurItem().getCallId() == -1) {
            return;
        }
        // Action: start doodle
        DoodleAction.Builder builder = new DoodleAction.Builder(16);
        DoodleAction action = builder.build();
        String message = doodleController.encode(action);
        JRCall.getInstance().sendMessage(message);

        // Action: new doodle layout
        showDoodle(View.VISIBLE);
    }

    @Override
    public CallViewController getCallController() {
        return callWidget;
    }

    @Override
    public DoodleActionCodec getDoodleController() {
        return doodleController;
    }

    @Override
    public void showOneLineView() {
        // Each of these mode setters updates audioMode as well as the widget, so later calls to
        // showCallInfo and setFaceMode reapply the same mode.
        audioMode = CallViewController.CallMode.ONE_LINE_AUDIO;
        callWidget.setMode(audioMode);
    }

    @Override
    public void showTwoLineCallView() {
        audioMode = CallViewController.CallMode.TWO_LINE_AUDIO;
        callWidget.setMode(audioMode);
    }

    @Override
    public void showMultiCallView() {
        audioMode = CallViewController.CallMode.MULTI_AUDIO;
        callWidget.setMode(audioMode);
        // The member is removed from the adapter only when JRCall accepts removing that number.
        // Once the adapter is empty, for whatever reason, the whole call is ended through
        // finishCall.
        callWidget.getMemberAdapter().setListener(new MultiCallCellAdapter.OnHangupListener() {
            @Override
            public void onHangup(MultiCallMember model) {
                if (JRCall.getInstance().removeMultiCallMember(model.phoneNumber)) {
                    callWidget.getMemberAdapter().removeItem(model);
                }
                if (callWidget.getMemberAdapter().isEmpty()) {
                    finishCall();
                }
            }
        });
    }

    @Override
    public void selectOneLineVideo() {
        audioMode = CallViewController.CallMode.ONE_LINE_VIDEO;
        callWidget.setMode(audioMode);
    }

    @Override
    public void finishCall() {
        // Stops the ringtone and shows the ending label. It then posts message 0 with a 500 ms
        // delay, so the label stays visible until CallHandler ends every call and closes the
        // screen.
        JRRingUtils.stop();
        callWidget.updateCallState(getString(R.string.ending), false, false);
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate. They let the screen show over the lock
        // screen, wake the display and stay on.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.setAttributes(params);
        super.onCreate(savedInstanceState);
        // CuCallingService is stopped as soon as this screen is created.
        stopService(new Intent(this, CuCallingService.class));
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations from initView and the presenter's Bluetooth and headset hooks,
        // then stops remote video, audio, camera, speaker and ringtone. super.onDestroy runs last
        // so the presenter is still reachable for the casts above.
        unregisterReceiver(callReceiver);
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (callWidget.getMemberAdapter() != null) {
            callWidget.getMemberAdapter().dispose();
        }
        EventBus.getDefault().unregister(this);

        ((CallPresenter) presenter).getBluetoothManager().release();
        ((CallPresenter) presenter).getHeadsetReceiver().unregister(this);

        if (remoteCanvas != null) {
            JRMediaDevice.getInstance().stopVideo(remoteCanvas);
        }
        JRMediaDevice.getInstance().stopAudio();
        JRMediaDevice.getInstance().stopCamera();
        JRMediaDevice.getInstance().enableSpeaker(null, false);
        JRRingUtils.stop();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallPresenter callPresenter = (CallPresenter) presenter;
        // After a video error the flag is cleared first, so the restart happens only once.
        // Audio-only calls stop there. For video, the old local view is removed, the camera
        // stopped and the canvas nulled so startLocalVideo builds a new one, which setupVideoView
        // then sizes.
        if (callPresenter.getHasVideoError()) {
            callPresenter.setHasVideoError(false);
            JRCallItem curItem = JRCallStorage.getInstance().getCurItem();
            if (!curItem.isVideo()) {
                return;
            }
            // Assumes localCanvas is set; if it is null, getVideoView throws.
            videoContainer.removeView(localCanvas.getVideoView());
            JRMediaDevice.getInstance().stopCamera();
            localCanvas = null;
            startLocalVideo();
            setupVideoView(localCanvas.getVideoView(), curItem.getCallId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(IntStringPair event) {
        String phoneNum = event.message;

        int eventCode = event.code;

        switch (eventCode) {
            case 1:
                //先Hold当前通话再拨打
                JRCall.getInstance().hold(((CallPresenter) presenter).getCurItem());

                //去除号码中的空格与-
                phoneNum = phoneNum.replace(" ", "").replace("-", "");
                //拨打电话
                JRCall.getInstance().call(phoneNum, false);
                break;
            default:
                break;
        }
    }

    /**
     * Does the deferred teardown that finishCall schedules; the weak reference lets the calls end
     * even when the activity is already gone.
     */
    private static class CallHandler extends Handler {

        private final WeakReference<CuCallActivity> activityRef;

        CallHandler(CuCallActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only message 0, the one finishCall posts, is handled here; the stored items are
            // ended one by one, then the map is cleared and the activity, if still alive, is
            // finished.
            if (msg.what == 0) {
                // A copy is iterated, since endCall can remove the item from the live map.
                for (JRCallItem item : new ArrayList<>(JRCallStorage.getInstance().getItemMap().values())) {
                    if (item != null) {
                        Log.e("TAG", "onCallItemUpdated: ");

                        JRCall.getInstance().endCall(item, JRCall.NORMAL);
                    }
                }
                JRRingUtils.stop();
                JRCallStorage.getInstance().getItemMap().clear();
                CuCallActivity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Drags the preview view and both timers together. ACTION_DOWN records how far each margin
     * sits from the raw touch point. ACTION_MOVE lays the views out directly, and ACTION_UP writes
     * the clamped positions into their layout params so they stay after the next layout pass.
     */
    private static class DragTouchListener implements View.OnTouchListener {

        int offsetViewX;
        int offsetViewY;
        int offsetTopX;
        int offsetTopY;
        int offsetBottomX;
        int offsetBottomY;
        private final Chronometer topTimer;
        private final Chronometer bottomTimer;


        DragTouchListener(Chronometer topTimer, Chronometer bottomTimer) {
            offsetViewX = offsetViewY = offsetTopX = offsetTopY = offsetBottomX = offsetBottomY = 0;
            this.topTimer = topTimer;
            this.bottomTimer = bottomTimer;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            int movedX = (int) event.getRawX();
            int movedY = (int) event.getRawY();
            ViewGroup.LayoutParams lp = view.getLayoutParams();

            // For views without FrameLayout params it returns false, so the event is not consumed;
            // otherwise every action, even unhandled ones, returns true.
            if ((lp instanceof FrameLayout.LayoutParams)) {
                FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
                FrameLayout.LayoutParams topFlp = (FrameLayout.LayoutParams) topTimer
                        .getLayoutParams();
                FrameLayout.LayoutParams backFlp = (FrameLayout.LayoutParams) bottomTimer
                        .getLayoutParams();

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Each offset is margin minus raw touch, so margin = raw + offset during
                        // the drag. Example: left margin 50 and down at rawX 200 give -150; moving
                        // to rawX 260 gives left 110.
                        offsetViewX = flp.leftMargin - movedX;
                        offsetViewY = flp.topMargin - movedY;
                        offsetTopX = topFlp.leftMargin - movedX;
                        offsetTopY = topFlp.topMargin - movedY;
                        offsetBottomX = backFlp.leftMargin - movedX;
                        offsetBottomY = backFlp.topMargin - movedY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int left = movedX + offsetViewX;
                        int top = movedY + offsetViewY;
                        int topX = movedX + offsetTopX;
                        int topY = movedY + offsetTopY;
                        int backX = movedX + offsetBottomX;
                        int backY = movedY + offsetBottomY;
                        // 距离左侧的距离小于0则直接为0.
                        left = Math.max(left, 0);
                        // 距离右边的距离小于0则直接是屏幕的宽度减去控件的宽度
                        left = Math.min(left, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        // 距离上方的距离小于0则，直接=0
                        top = Math.max(top, 0);
                        // 一样上面是top，下面就是bottom，不过一样可以用top减去控件的高度。
                        top = Math.min(top, ScreenUtils.getScreenHeight(Utils.getContext()) - flp.height
                                - topFlp.height - backFlp.height);
                        // Both timers are kept within the preview's width from the left edge.
                        // Their tops are kept below the preview (and below the preview plus the
                        // first timer for the second), and above the screen bottom minus the space
                        // they need.
                        topX = Math.max(topX, 0);
                        topX = Math.min(topX, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        topY = Math.max(topY, flp.height);
                        topY = Math.min(topY, ScreenUtils.getScreenHeight(Utils.getContext()) - backFlp.height
                                - topFlp.height);
                        backX = Math.max(backX, 0);
                        backX = Math.min(backX, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        backY = Math.max(backY, flp.height + topFlp.height);
                        backY = Math.min(backY, ScreenUtils.getScreenHeight(Utils.getContext()) - backFlp.height);
                        // layout() moves the views at once without changing their params, so until
                        // ACTION_UP a layout pass could snap them back to the old margins.
                        view.layout(left, top, left + flp.width, top + flp.height);
                        topTimer.layout(topX, topY, topX + topFlp.width, topY + topFlp.height);
                        bottomTimer.layout(backX, backY, backX + backFlp.width, backY + backFlp.height);
                        break;
                    case MotionEvent.ACTION_UP:
                        int left1 = movedX + offsetViewX;
                        int top1 = movedY + offsetViewY;
                        int topX1 = movedX + offsetTopX;
                        int topY1 = movedY + offsetTopY;
                        int backX1 = movedX + offsetBottomX;
                        int backY1 = movedY + offsetBottomY;
                        // 距离左侧的距离小于0则直接为0.
                        left1 = Math.max(left1, 0);
                        // 距离右边的距离小于0则直接是屏幕的宽度减去控件的宽度
                        left1 = Math.min(left1, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        // 距离上方的距离小于0则，直接=0
                        top1 = Math.max(top1, 0);
                        // 一样上面是top，下面就是bottom，不过一样可以用top减去控件的高度。
                        top1 = Math.min(top1, ScreenUtils.getScreenHeight(Utils.getContext()) - flp.height
                                - topFlp.height - backFlp.height);
                        topX1 = Math.max(topX1, 0);
                        topX1 = Math.min(topX1, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        topY1 = Math.max(topY1, flp.height);
                        topY1 = Math.min(topY1, ScreenUtils.getScreenHeight(Utils.getContext()) -
                                backFlp.height - topFlp.height);
                        backX1 = Math.max(backX1, 0);
                        backX1 = Math.min(backX1, ScreenUtils.getScreenWidth(Utils.getContext()) - flp.width);
                        backY1 = Math.max(backY1, flp.height + topFlp.height);
                        backY1 = Math.min(backY1, ScreenUtils.getScreenHeight(
                                Utils.getContext()) - backFlp.height);
                        // The clamped positions become the new margins, so the next ACTION_DOWN
                        // measures its offsets from where the drag ended.
                        flp.leftMargin = left1;
                        flp.topMargin = top1;
                        topFlp.leftMargin = topX1;
                        topFlp.topMargin = topY1;
                        backFlp.leftMargin = backX1;
                        backFlp.topMargin = backY1;
                        view.setLayoutParams(flp);
                        topTimer.setLayoutParams(topFlp);
                        bottomTimer.setLayoutParams(backFlp);
                        // Only the preview offsets are reset; all six are recomputed on the next
                        // ACTION_DOWN anyway.
                        offsetViewX = offsetViewY = 0;
                        break;
                    default:
                        break;
                }
            } else {
                return false;
            }
            return true;
        }
    }
}
