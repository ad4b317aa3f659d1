/*
 * A ConstraintLayout holding the one-line audio controls that forwards mute and keyboard taps to a
 * CallActionListener. Taps are dropped until setOnCallBtnClickListener sets one. setMute reflects
 * mute by selecting the mute button.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evberia.academy.vowifi.android.R;

public class OneLineAudioPanel extends ConstraintLayout implements View.OnClickListener, MuteControl {

    private ImageView muteButton;
    private CallActionListener callListener;

    public OneLineAudioPanel(Context context) {
        this(context, null);
    }

    public OneLineAudioPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneLineAudioPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated into this panel, so the ids are looked up among its own children.
        View view = inflate(context, R.layout.view_call_oneline_audio, this);
        muteButton = view.findViewById(R.id.iv_mute);
        muteButton.setOnClickListener(this);
        view.findViewById(R.id.iv_mute).setOnClickListener(this);
        view.findViewById(R.id.iv_keyboard).setOnClickListener(this);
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

            case R.id.iv_mute:
                callListener.mute();
                break;

            default:
                break;
        }
    }

    @Override
    public void setMute(boolean mute) {
        // Only the visual state changes; no event is sent.
        muteButton.setSelected(mute);
    }

    public void setOnCallBtnClickListener(CallActionListener callListener) {
        this.callListener = callListener;
    }

    public void setSpeakerOn(boolean on) {

    }
}
