/*
 * When tapped, the button forwards the tap to the caller's listener, then disables itself and
 * counts down from totalMillis in one-second steps, showing the remaining seconds until it is
 * enabled again with the idle text. A Timer thread fires every second and only posts a message;
 * the Handler then updates the text on the thread that built the button. setOnClickListener is
 * overridden so the button stays its own click listener, while any outside listener is kept aside
 * for forwarding.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimerButton extends Button implements View.OnClickListener {

    private Timer timer;
    private TimerTask timerTask;
    private long totalMillis = 60000;
    private long remainingMillis;
    private String idleText = "获取验证码";
    private String countingText = "剩余";
    private Context context;
    private View.OnClickListener realClickListener;

    public CountDownTimerButton(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(this);
    }

    public CountDownTimerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With 60000 ms the text runs from 60s down to 0s over 61 ticks. On the tick that
            // shows 0s the remainder drops to -1000, so the idle text replaces it at once.
            setText(countingText + (remainingMillis / 1000) + "s");
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                setEnabled(true);
                setText(idleText);
                stopTimer();
            }
        }
    };

    private void stopTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View view) {
        if (realClickListener != null) {
            realClickListener.onClick(view);
        }
        startTimer();
    }

    private void startTimer() {
        stopTimer();
        remainingMillis = totalMillis;
        setEnabled(false);
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(0);
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (l instanceof CountDownTimerButton) {
            super.setOnClickListener(l);
            return;
        }
        this.realClickListener = l;
    }
}
