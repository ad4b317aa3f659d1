/*
 * Controls the in-call screen. attachToContainer binds the views inside a container. setMode then
 * shows the panel for one of four call layouts and records it as the mute target, and
 * applyCallMode switches between the incoming-call prompt and the in-call controls. Taps from the
 * panels (via CallActionListener), the incoming view and the controller's own buttons become
 * action strings sent through sendEvent to one CallEventListener. The update methods push state
 * back in: caller name and avatar, call-state text and timers, speaker and mute selection, and the
 * multi-call member list. attachToContainer must run before anything touching views, and setMode
 * before setMute.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evberia.academy.vowifi.android.CuApp;
import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.android.model.bean.MultiCallMember;
import com.evberia.academy.vowifi.android.ui.adapter.MultiCallCellAdapter;
import com.evberia.academy.vowifi.android.ui.weidgets.CallIncomingView;
import com.evberia.academy.vowifi.android.utils.AvatarUtils;
import com.evberia.academy.vowifi.android.utils.ClickThrottle;
import com.evberia.academy.vowifi.base.adapter.ClickableAdapter;
import com.evberia.academy.vowifi.base.image.ImageLoader;
import com.evberia.academy.vowifi.base.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 通话界面控制器
 */
public class CallViewController extends BaseCallView implements CallIncomingView.CallIncomingViewListener, CallActionListener, MuteControl {

    /**
     * Actions are plain strings: "end", "speaker", "mute", "keyboard", "video_to_audio",
     * "add_multi_call_member", "switch_front_rear", "switch_item", "answer_default",
     * "answer_camera_off", "answer_decline" and "statistic". This class never passes params.
     */
    public interface CallEventListener {
        void onCallAction(String action, String... params);
    }

    /**
     * Selects which panel setMode shows and whether the switch button's click sends a mute event.
     */
    public enum CallMode {
        ONE_LINE_AUDIO, TWO_LINE_AUDIO, ONE_LINE_VIDEO, MULTI_AUDIO,
    }

    /**
     * Holds the views found under the container. bindViews fills every field except incomingView,
     * which stays null until inflateIncomingView runs.
     */
    private static class CallViews {
        private View root;

        private ImageView speakerButton;
        private TextView speakerText;
        private ImageView switchAudioButton;
        private TextView switchAudioText;
        private OneLineVideoPanel oneLineVideoPanel;
        private MultiAudioPanel multiAudioPanel;
        private TwoLineAudioPanel twoLineAudioPanel;
        private OneLineAudioPanel oneLineAudioPanel;
        private ImageView endButton;
        private TextView endText;
        private CircleImageView avatar;
        private Chronometer callTimeChronometer;
        private Chronometer stateChronometer;
        private TextView nameText;
        private View userInfoLayout;
        private RecyclerView memberList;
        private MultiCallCellAdapter memberAdapter;
        private CallIncomingView incomingView;

        /**
         * Each id must exist under root or its field is null. The member list gets its layout
         * manager and a new adapter here.
         */
        public void bindViews(Context context, View root) {
            this.root = root;

            endButton = root.findViewById(R.id.call_button_end);
            endText = root.findViewById(R.id.call_tv_end);

            memberList = root.findViewById(R.id.lv_multi);
            memberList.setLayoutManager(new LinearLayoutManager(context));

            userInfoLayout = root.findViewById(R.id.ll_call_user);
            nameText = root.findViewById(R.id.ftv_call_name);

            stateChronometer = root.findViewById(R.id.cm_call_state);
            callTimeChronometer = root.findViewById(R.id.cm_call_time);

            avatar = root.findViewById(R.id.civ_avatar);

            oneLineAudioPanel = root.findViewById(R.id.call_panel_one_line_audio);
            twoLineAudioPanel = root.findViewById(R.id.call_panel_two_line_audio);
            oneLineVideoPanel = root.findViewById(R.id.call_panel_one_line_video);
            multiAudioPanel = root.findViewById(R.id.call_panel_multi_audio);

            memberAdapter = new MultiCallCellAdapter(context);
            memberList.setAdapter(memberAdapter);
            switchAudioButton = root.findViewById(R.id.call_btn_swithAudio);
            switchAudioText = root.findViewById(R.id.tv_switch_to_audio);
            speakerButton = root.findViewById(R.id.call_iv_speaker);
            speakerText = root.findViewById(R.id.call_tv_speaker);
        }

        /**
         * A ViewStub can be inflated only once, so callers check incomingView for null first, as
         * applyCallMode does.
         */
        public void inflateIncomingView() {
            final ViewStub viewStub = root.findViewById(R.id.call_incoming_import);
            incomingView = (CallIncomingView) viewStub.inflate();
        }
    }

    private final Context context;
    private final CallViews views;

    /**
     * Last mode passed to setMode; while null, the switch button's click sends nothing.
     */
    private CallMode mode;
    private ViewGroup container;
    private View operationLayer;

    private CallEventListener eventListener;

    /**
     * Panel of the current mode that setMute forwards to; null until setMode runs.
     */
    private MuteControl activePanel;

    /**
     * Only stores the context; no view is bound until attachToContainer.
     */
    public CallViewController(Context context) {
        this.context = context;
        views = new CallViews();
    }

    /**
     * 查找子View
     * @param id  ID
     * @return  View
     */
    private View findView(int id) {
        return container.findViewById(id);
    }

    /**
     * Every event passes through here and is dropped while no listener is set; params is an empty
     * array when none are given.
     */
    private void sendEvent(String action, String... params) {
        if (eventListener != null) {
            eventListener.onCallAction(action, params);
        }
    }

    /**
     * container must be set first, and views are bound before listeners because bindListeners
     * dereferences them.
     */
    private void initViews() {
        operationLayer = findView(R.id.operation_layer);
        views.bindViews(context, container);
        bindListeners();
        // On API 19 and newer the operation layer's padding is cleared; older versions keep the
        // layout's padding.
        if (Build.VERSION.SDK_INT >= 19) {
            operationLayer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Panels report to this controller as CallActionListener. The end and speaker buttons here
     * send their events directly, without the ClickThrottle check most panel callbacks use.
     */
    private void bindListeners() {
        views.oneLineAudioPanel.setOnCallBtnClickListener(this);
        views.oneLineVideoPanel.setOnCallBtnClickListener(this);
        views.twoLineAudioPanel.setOnCallBtnClickListener(this);
        views.multiAudioPanel.setOnCallBtnClickListener(this);
        views.endButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent("end");
            }
        });
        views.speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEvent("speaker");
            }
        });

        // In video and two-line modes the button is labelled as a mute toggle and sends "mute";
        // other modes send nothing. These clicks skip ClickThrottle.
        views.switchAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == CallMode.ONE_LINE_VIDEO) {
                    sendEvent("mute");
                }else if (mode == CallMode.TWO_LINE_AUDIO){
                    sendEvent("mute");
                }
            }
        });
        // A long press on the call state toggles the statistics panel.
        views.stateChronometer.setOnLongClickListener(v -> {
            sendEvent("statistic");
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    /**
     * Unlike the other panel callbacks, keyboard is not throttled.
     */
    @Override
    public void keyboard() {
        sendEvent("keyboard");
    }

    /**
     * Members go in through a cast to ClickableAdapter, count becomes the adapter's mode, and the
     * whole list is redrawn.
     */
    public void updateMembers(int count, List<MultiCallMember> members){
        ((ClickableAdapter) views.memberAdapter).setMembers(members);
        views.memberAdapter.setMode(count);
        views.memberAdapter.notifyDataSetChanged();
    }

    /**
     * ms is a Chronometer base on the elapsed-realtime clock. updateCallState treats a base of 0
     * as not set and starts the call timer only once it is nonzero.
     */
    public void setCallTime(long ms) {
        views.callTimeChronometer.setBase(ms);
    }

    /**
     * 显示通话界面
     * @param container 父view
     */
    public void attachToContainer(ViewGroup container) {
        this.container = container;
        initViews();
    }

    @Override
    public void onAnswerAudio(CallIncomingView incomingView) {
        sendEvent("answer_default");
    }

    /**
     * Audio and video answers both send answer_default, so the listener gets the same event for
     * either.
     */
    @Override
    public void onAnswerVideo(CallIncomingView incomingView) {
        sendEvent("answer_default");
    }

    @Override
    public void onCameraAnswer(CallIncomingView incomingView) {
        sendEvent("answer_camera_off");
    }

    @Override
    public void onDecline(CallIncomingView incomingView) {
        sendEvent("answer_decline");
    }


    /**
     * 设置通话界面模式
     * @param mode   模式 {@see CallMode}
     */
    public void setMode(CallMode mode) {
        // Every mode-dependent view is hidden first, so switching modes leaves nothing from the
        // previous one showing. Each case then shows its own views and sets activePanel.
        this.mode = mode;
        views.userInfoLayout.setVisibility(View.INVISIBLE);
        views.oneLineAudioPanel.setVisibility(View.INVISIBLE);
        views.multiAudioPanel.setVisibility(View.INVISIBLE);
        views.twoLineAudioPanel.setVisibility(View.INVISIBLE);
        views.memberList.setVisibility(View.INVISIBLE);
        views.oneLineVideoPanel.setVisibility(View.INVISIBLE);
        views.switchAudioButton.setVisibility(View.GONE);
        views.switchAudioText.setVisibility(View.GONE);
        switch (mode) {
            case ONE_LINE_AUDIO:
                activePanel = views.oneLineAudioPanel;
                views.oneLineAudioPanel.setVisibility(View.VISIBLE);
                views.userInfoLayout.setVisibility(View.VISIBLE);
                views.switchAudioButton.setVisibility(View.GONE);
                views.switchAudioText.setVisibility(View.GONE);
                break;
            // Video mode relabels the switch button with the mute text and drawable.
            case ONE_LINE_VIDEO:
                activePanel = views.oneLineVideoPanel;
                views.oneLineVideoPanel.setVisibility(View.VISIBLE);
                views.switchAudioButton.setVisibility(View.VISIBLE);
                views.switchAudioText.setVisibility(View.VISIBLE);
                views.switchAudioText.setText(R.string.call_mute);
                views.switchAudioButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.call_mute_state));
                break;
            case TWO_LINE_AUDIO:
                activePanel = views.twoLineAudioPanel;
                views.twoLineAudioPanel.setVisibility(View.VISIBLE);
                views.memberList.setVisibility(View.VISIBLE);
                views.switchAudioButton.setVisibility(View.VISIBLE);
                views.switchAudioText.setVisibility(View.VISIBLE);
                views.switchAudioText.setText(R.string.call_mute);
                views.switchAudioButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.call_mute_state));
                break;
            // Multi-party mode keeps mute inside its panel, so the switch button stays hidden.
            case MULTI_AUDIO:
                activePanel = views.multiAudioPanel;
                views.multiAudioPanel.setVisibility(View.VISIBLE);
                views.memberList.setVisibility(View.VISIBLE);
                views.switchAudioButton.setVisibility(View.GONE);
                views.switchAudioText.setVisibility(View.GONE);
                break;
        }
    }

    public void setEventListener(CallEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * An empty message resumes the call timer if a base was set, or else shows the fixed in-call
     * text. A non-empty message is shown as given: the two hold texts keep the call time visible
     * and running, and other messages stop it. isOnHold appends an ellipsis, so Holding becomes
     * Holding..., and isNetBad uses the poor-network colour. Otherwise, including the empty case,
     * the colour resets to white.
     */
    public void updateCallState(CharSequence stateMessage, boolean isOnHold, boolean isNetBad) {
        views.stateChronometer.setVisibility(View.VISIBLE);
        // -1 is white
        int textColor = -1;
        if (TextUtils.isEmpty(stateMessage)) {
            if (views.callTimeChronometer.getBase() != 0) {
                views.callTimeChronometer.start();
            }else {
                views.stateChronometer.setText("通话中");
            }
        } else {
            if (stateMessage.toString().equals("挂起") || stateMessage.toString().equals("被挂起")) {
                showCallTime();
            } else {
                views.callTimeChronometer.stop();
            }

            if (isOnHold) {
                stateMessage = stateMessage.toString().concat("...");
            }

            if (isNetBad) {
                textColor = context.getResources().getColor(R.color.call_poor_network_bg);
            }

            views.stateChronometer.setText(stateMessage);
        }
        views.stateChronometer.setTextColor(textColor);
    }

    /**
     * The avatar comes from avatarUrl if given, else is generated from contactInfo. If both are
     * empty, the default image is shown and uri replaces the name. With a URL but no contactInfo,
     * the name stays empty.
     */
    public void updateCallerInfo(String contactInfo, String uri, String avatarUrl) {
        views.nameText.setVisibility(View.VISIBLE);
        views.nameText.setText(contactInfo);//姓名
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().load(Uri.parse(avatarUrl)).into(views.avatar);
        } else {
            if (!StringUtils.isEmpty(contactInfo)) {
                final Bitmap bitmap = AvatarUtils.createAvatar(CuApp.appContext, contactInfo);
                views.avatar.setImageBitmap(bitmap);
            } else {
                ImageLoader.getInstance().load(R.drawable.head_image).into(views.avatar);
                views.nameText.setText(uri);
            }
        }
    }

    public void updateAudioState(boolean audioSwitched, boolean on) {

    }

    /**
     * Selected state drives the button and label look, and isSpeakerOn reads it back from the
     * button.
     */
    public void setSpeakerSelected(boolean on) {
        views.speakerButton.setSelected(on);
        views.speakerText.setSelected(on);
    }

    public void updateVideoState(boolean camera, boolean videoOn) {

    }


    /**
     * This and the following callbacks drop the event when ClickThrottle reports a rapid click,
     * then forward their action string.
     */
    @Override
    public void mute() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("mute");
    }

    @Override
    public void speaker() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("speaker");
    }

    @Override
    public void addMember() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("add_multi_call_member");
    }

    @Override
    public void videoToAudio() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("video_to_audio");
    }

    @Override
    public void switchFrontRear() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("switch_front_rear");
    }

    @Override
    public void switchItem() {
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        sendEvent("switch_item");
    }

    /**
     * setMode must have run, since activePanel is null before it. The switch button's selected
     * state mirrors mute and is what isAudioSwitched reports.
     */
    @Override
    public void setMute(boolean mute) {
        activePanel.setMute(mute);
        views.switchAudioButton.setSelected(mute);
    }

    /**
     * Leaves the member list and user info as they are.
     */
    public void hideCallPanels() {
        views.oneLineVideoPanel.setVisibility(View.INVISIBLE);
        views.oneLineAudioPanel.setVisibility(View.INVISIBLE);
        views.multiAudioPanel.setVisibility(View.INVISIBLE);
        views.twoLineAudioPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * Only the multi-party panel has an add-member button.
     */
    public void setAddMemberEnabled(boolean enabled) {
        views.multiAudioPanel.setAddMultiMemberBtnEnable(enabled);
    }

    public void showSpeakerControls() {
        views.endButton.setVisibility(View.VISIBLE);
        views.endText.setVisibility(View.VISIBLE);
        views.speakerButton.setVisibility(View.VISIBLE);
        views.speakerText.setVisibility(View.VISIBLE);
        views.speakerText.setText(R.string.call_speaker);
    }

    /**
     * Also clears the speaker label; showSpeakerControls sets it back.
     */
    public void hideSpeakerControls() {
        views.endButton.setVisibility(View.INVISIBLE);
        views.endText.setVisibility(View.INVISIBLE);
        views.speakerButton.setVisibility(View.INVISIBLE);
        views.speakerText.setVisibility(View.INVISIBLE);
        views.speakerText.setText("");
    }

    public void hideCallTime() {
        views.stateChronometer.setVisibility(View.INVISIBLE);
        views.callTimeChronometer.setVisibility(View.INVISIBLE);
    }

    public boolean isAudioSwitched() {
        return views.switchAudioButton.isSelected();
    }

    public boolean isSpeakerOn() {
        return views.speakerButton.isSelected();
    }

    /**
     * Besides showing both chronometers, this starts the call timer from its current base.
     */
    public void showCallTime() {
        views.stateChronometer.setVisibility(View.VISIBLE);
        views.callTimeChronometer.setVisibility(View.VISIBLE);
        views.callTimeChronometer.start();
    }

    /**
     * Resets to a neutral state, then either shows the incoming prompt (end and speaker hidden,
     * callback set to this) or detaches and hides a prompt inflated earlier. No call panel is
     * shown here; setMode does that.
     */
    public void applyCallMode(boolean incoming, boolean video) {
        hideCallPanels();
        hideCallTime();
        views.switchAudioButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.call_switch_to_voice_state));
        views.switchAudioButton.setVisibility(View.GONE);
        views.switchAudioText.setVisibility(View.GONE);
        if (incoming) {
            hideSpeakerControls();
            if (views.incomingView == null) {
                views.inflateIncomingView();
            } else {
                views.incomingView.setVisibility(View.VISIBLE);
            }
            views.incomingView.setCallback(this);
            views.incomingView.setVideo(video);
        } else {
            views.switchAudioText.setText("");
            views.switchAudioButton.setVisibility(View.GONE);
            views.switchAudioText.setVisibility(View.GONE);
            if (views.incomingView != null) {
                views.incomingView.clearCallback();
                views.incomingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adapter created in bindViews; null before attachToContainer.
     */
    public MultiCallCellAdapter getMemberAdapter(){
        return views.memberAdapter;
    }

}
