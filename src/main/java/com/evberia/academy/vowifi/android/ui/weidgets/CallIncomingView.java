/*
 * Provides a tap-based incoming call panel. Decline, answer and a camera option each forward a
 * click to the registered listener, and answer picks audio or video from the callMode set by
 * setVideo. onFinishInflate makes this view the click listener of the three children and keeps
 * cameraOption, so setVideo and clicks depend on inflation having finished.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evberia.academy.vowifi.android.R;

public class CallIncomingView extends ConstraintLayout implements View.OnClickListener {
    private LinearLayout cameraOption;
    private String tag = "CallIncomingView";
    // 1 = video call, 2 = audio call
    private int callMode;
    private CallIncomingViewListener callback;

    public CallIncomingView(Context context) {
        super(context);
    }

    public CallIncomingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallIncomingView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    /**
     * Leaves the listener null; onClick dereferences it without a check, so setCallback must run
     * before any further click.
     */
    public void clearCallback(){
        this.callback =null;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by child id. Any callMode other than 2, including 0 before setVideo is
        // called, takes the video answer path.
        switch (view.getId()) {
            case R.id.incomingcall_iv_decline:
                callback.onDecline(this);
                break;
            case R.id.incomingcall_iv_answer:
                if(callMode == 2){
                    callback.onAnswerAudio(this);
                }else{
                    callback.onAnswerVideo(this);
                }
                break;
            case R.id.incoming_ll_camera:
                callback.onCameraAnswer(this);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.e(tag, "onFinishInflate: " );
        findViewById(R.id.incomingcall_iv_decline).setOnClickListener(this);
        findViewById(R.id.incomingcall_iv_answer).setOnClickListener(this);
        cameraOption = findViewById(R.id.incoming_ll_camera);
        cameraOption.setOnClickListener(this);
    }



    public void setCallback(CallIncomingViewListener listener){
        this.callback = listener;
    }

    public void setVideo(boolean isVideo){
        // Audio mode removes the camera option with GONE, so it takes no space and cannot be
        // tapped.
        if (isVideo) {
            callMode = 1;
            cameraOption.setVisibility(VISIBLE);
        }
        else{
            callMode = 2;
            cameraOption.setVisibility(GONE);
        }
    }

    public interface CallIncomingViewListener{
        public void onDecline(CallIncomingView view);
        public void onAnswerVideo(CallIncomingView view);
        public void onAnswerAudio(CallIncomingView view);
        public void onCameraAnswer(CallIncomingView view);
    }
}
