/*
 * A ConstraintLayout that inflates the multi-party audio controls into itself and forwards mute,
 * speaker and add-member taps to a CallActionListener. Taps are ignored until
 * setOnCallBtnClickListener provides one. The setters only change button selected or enabled state
 * and send no events.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evberia.academy.vowifi.android.R;

/**
 * 语音多方通话面板
 */
public class MultiAudioPanel extends ConstraintLayout implements View.OnClickListener, MuteControl {

    private CallActionListener callListener;
    private ImageView muteButton;
    private ImageView speakerButton;
    private ImageView addMemberButton;

    public MultiAudioPanel(Context context) {
        this(context, null);
    }

    public MultiAudioPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiAudioPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root adds the layout as children, so view is this panel and the
        // buttons exist before any setter runs.
        View view = inflate(context, R.layout.view_call_multi_audio, this);
        muteButton = view.findViewById(R.id.iv_mute);
        muteButton.setOnClickListener(this);
        speakerButton = view.findViewById(R.id.iv_speaker);
        speakerButton.setOnClickListener(this);
        addMemberButton = view.findViewById(R.id.iv_add_member);
        addMemberButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is set are dropped.
        if (callListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_add_member:
                callListener.addMember();
                break;

            case R.id.iv_mute:
                callListener.mute();
                break;

            case R.id.iv_speaker:
                callListener.speaker();
                break;

            default:
                break;
        }
    }

    /**
     * A disabled button receives no clicks, so addMember is not forwarded.
     */
    public void setAddMultiMemberBtnEnable(boolean enabled) {
        addMemberButton.setEnabled(enabled);
    }

    @Override
    public void setMute(boolean mute) {
        // Selected state switches the mute button's drawable; nothing is sent back.
        muteButton.setSelected(mute);
    }

    public void setOnCallBtnClickListener(CallActionListener callListener) {
        this.callListener = callListener;
    }

    public void setSpeakerOn(boolean on) {
        speakerButton.setSelected(on);
    }
}
