/*
 * A ConstraintLayout holding the two-line audio controls that forwards keyboard and switch-call
 * taps to a CallActionListener as keyboard and switchItem. Taps are dropped until
 * setOnCallBtnClickListener sets one. Mute for this mode is handled by the controller's switch
 * button, not this panel.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evberia.academy.vowifi.android.R;

/**
 *  两路通话面板
 */
public class TwoLineAudioPanel extends ConstraintLayout implements View.OnClickListener, MuteControl {

    private CallActionListener callListener;

    public TwoLineAudioPanel(Context context) {
        this(context, null);
    }

    public TwoLineAudioPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineAudioPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_call_twoline_audio, this);
        view.findViewById(R.id.iv_keyboard).setOnClickListener(this);
        // Both buttons share this panel as listener; onClick tells them apart by id.
        view.findViewById(R.id.iv_switch_call).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (callListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_keyboard:
                callListener.keyboard();
                break;

            case R.id.iv_switch_call:
                callListener.switchItem();
                break;

            default:
                break;
        }
    }

    @Override
    public void setMute(boolean mute) {

    }

    public void setOnCallBtnClickListener(CallActionListener callListener) {
        this.callListener = callListener;
    }

    public void setSpeakerOn(boolean on) {

    }
}
