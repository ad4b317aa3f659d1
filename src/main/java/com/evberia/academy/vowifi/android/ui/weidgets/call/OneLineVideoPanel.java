/*
 * A ConstraintLayout holding the one-line video controls that forwards switch-to-audio and
 * front/rear camera taps to a CallActionListener as videoToAudio and switchFrontRear. Taps are
 * dropped until setOnCallBtnClickListener sets one. It keeps no button references, and its setMute
 * body is empty.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evberia.academy.vowifi.android.R;

/**
 * 视频通话面板
 */
public class OneLineVideoPanel extends ConstraintLayout implements View.OnClickListener, MuteControl {

    private CallActionListener callListener;

    public OneLineVideoPanel(Context context) {
        this(context, null);
    }

    public OneLineVideoPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_call_oneline_video, this);
        // Both buttons share this panel as listener; onClick tells them apart by id.
        view.findViewById(R.id.iv_switch2audio).setOnClickListener(this);
        view.findViewById(R.id.iv_switch_camera).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (callListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_switch2audio:
                callListener.videoToAudio();
                break;

            case R.id.iv_switch_camera:
                callListener.switchFrontRear();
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
