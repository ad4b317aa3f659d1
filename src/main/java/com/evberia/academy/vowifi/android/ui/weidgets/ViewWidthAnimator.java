/*
 * Animates a view's layout width linearly from startWidth to endWidth over duration milliseconds,
 * repeats a set number of times and then hides the view. start records the target view, sets the
 * starting width and makes the view visible. frameTask then runs on a shared Handler about every
 * 10 ms, recomputing the width from the elapsed time, and restarts the timer at the end of each
 * pass. stop cancels pending frames and hides the view.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

public class ViewWidthAnimator {

    public static int NONE = -1;

    private View target;
    private static Handler handler = new Handler();
    private Runnable frameTask;
    private int startWidth, endWidth;
    private int duration;
    private boolean running = false;
    private long startTime;
    private Drawable originalBackground;
    private int repeatCount;

    public ViewWidthAnimator(int startWidth, int endWidth, int duration) {
        super();
        this.startWidth = startWidth;
        this.endWidth = endWidth;
        this.duration = duration;
        frameTask = new Runnable() {

            @Override
            public void run() {
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                long elapsedTime = currentTime - startTime;
                if (elapsedTime <= duration) {
                    int currentWidth = computeWidth(elapsedTime);
                    setWidth(currentWidth);
                    handler.postDelayed(frameTask, 10);
                } else {
                    // A count of 1 ends after one pass; a count of 0 or less, such as NONE, never
                    // reaches 0 here, so passes repeat until stop.
                    repeatCount--;
                    if (repeatCount == 0) {
                        target.setVisibility(View.INVISIBLE);
                        running = false;
                    } else {
                        scheduleFrame();
                    }
                }
            }

        };
    }

    private int computeWidth(long elapsedTime) {
        // Example: widths 0 to 200 over 1000 ms give 50 after 250 ms.
        int currentWidth = (int) ((float) (endWidth - startWidth) / duration * elapsedTime + startWidth);
        return currentWidth;
    }

    private void scheduleFrame() {
        running = true;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        handler.post(frameTask);
    }

    public void stop() {
        handler.removeCallbacks(frameTask);
        if (target != null) {
            target.setVisibility(View.INVISIBLE);
        }
        running = false;
    }

    public void setWidth(int width) {
        // Needs a target set by start and layout params already attached to it.
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.width = width;
        target.setLayoutParams(params);
    }

    public void start(View view, int repeatCount) {
        // Clearing a pending frame first keeps a restart from running two frame loops at once.
        handler.removeCallbacks(frameTask);
        target = view;

        this.repeatCount = repeatCount;
        // At zero elapsed time this is startWidth, applied before the view is made visible.
        int currentWidth = computeWidth(0);
        setWidth(currentWidth);

        target.setVisibility(View.VISIBLE);

        originalBackground = view.getBackground();

        scheduleFrame();
    }

}
