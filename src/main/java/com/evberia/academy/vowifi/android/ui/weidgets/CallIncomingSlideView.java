/*
 * Implements a slide-to-act control for an incoming call. The user drags one of three round
 * buttons inward, which shrinks this layout's width, and releasing near the smallest allowed width
 * fires the matching listener method. onFinishInflate wires and styles the buttons. The first
 * onLayout captures the full size, computes the camera threshold and builds the expand and
 * idle-animation runnables. The touch handlers share touchStartX, currentWidth and touching. After
 * a release or cancel, the width grows back by 25 px every 10 ms on the shared Handler, then
 * resetSlide restores the buttons and re-arms the idle animation one second later.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evberia.academy.vowifi.android.R;

public class CallIncomingSlideView extends RelativeLayout implements View.OnTouchListener {
    /**
     * -1 means not captured yet; setupSlide copies the measured size only once, so later layouts
     * made while the width is shrunk never overwrite the full width.
     */
    private int measuredWidth = -1;
    private int measuredHeight;

    /**
     * Width applied during a drag or an expand, kept between the active minimum width and
     * measuredWidth.
     */
    private int currentWidth;
    /**
     * Raw screen X at ACTION_DOWN, so the drag distance stays correct even though the view itself
     * moves under the finger.
     */
    private int touchStartX;

    private boolean initialized = false;

    private ViewWidthAnimator slideAnimator;
    private View animView;
    private CircleButton answerButton;
    private CircleButton declineButton;
    private CircleButton cameraButton;
    private View shortTrack;

    private Runnable expandTask;
    private Runnable autoHideTask;
    /**
     * A single static Handler is shared by every instance and carries both the expand and
     * auto-hide posts.
     */
    private static Handler handler = new Handler();

    // 1 = video call, 2 = audio call
    private int callMode;
    /**
     * Smallest width allowed for a camera drag; answer and decline drags stop at measuredHeight
     * instead.
     */
    private int threshold;

    private CallIncomingSlideListener callback;

    public interface CallIncomingSlideListener {
        void onAnswerAudio(CallIncomingSlideView view);
        void onAnswerVideo(CallIncomingSlideView view);
        void onCameraAnswer(CallIncomingSlideView view);
        void onDecline(CallIncomingSlideView view);
    }

    public CallIncomingSlideView(Context context) {
        super(context);
    }

    public CallIncomingSlideView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CallIncomingSlideView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every action returns true, so the button keeps the whole gesture; CANCEL re-expands like
        // a release but never fires a callback.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPress(v, event);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(v, event);
                break;
            case MotionEvent.ACTION_UP:
                onRelease(v, event);
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                v.setPressed(false);
                scheduleExpand();
                break;
        }

        return true;
    }

    /**
     * Stops the idle animation and pending posts, then anchors the layout so the dragged button's
     * side stays put. Answer and camera stay right-aligned and shrink as the finger moves right;
     * decline stays left-aligned and shrinks as it moves left.
     */
    private void onPress(View v, MotionEvent event) {
        touchStartX = (int) event.getRawX();
        touching = true;
        v.setPressed(true);
        cancelAnimation();

        if (v == answerButton) {
            alignRight();
            declineButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
        } else if (v == declineButton) {
            alignLeft();
            answerButton.setVisibility(View.GONE);
            cameraButton.setVisibility(View.GONE);
        } else if (v == cameraButton) {
            alignRight();
            // In video mode the answer button is only made INVISIBLE, so it still takes its layout
            // space; in audio mode it is GONE.
            answerButton.setVisibility(callMode == 1 ? View.INVISIBLE : View.GONE);
            declineButton.setVisibility(View.GONE);
            // During a camera drag the slide background moves from this layout onto shortTrack;
            // resetSlide swaps it back.
            setBackgroundResource(0);
            shortTrack.setBackgroundResource(backgroundRes);
        }
    }

    /**
     * Example: measuredWidth 600, measuredHeight 100, answer dragged 550 px right gives width 50 <
     * 100, so diff is clamped to 500 and currentWidth becomes 100. A negative diff, from dragging
     * past the start, returns early and leaves the last width.
     */
    private void onMove(View v, MotionEvent event) {
        int minWidth = v == cameraButton ? threshold : measuredHeight;
        int diff = (int) event.getRawX() - touchStartX;
        // Decline drags leftward, so its sign is flipped to make inward movement positive for all
        // three buttons.
        diff = v == declineButton ? -diff : diff;

        if (diff < 0) {
            return;
        }

        int width = measuredWidth - diff;
        if (width < minWidth) {
            diff = measuredWidth - minWidth;
        }

        currentWidth = measuredWidth - diff;

        setWidth(currentWidth);
    }

    /**
     * True from ACTION_DOWN until release or cancel; resetSlide checks it so a finishing expand
     * does not restore the hidden buttons mid-press.
     */
    private boolean touching = false;
    private void onRelease(View v, MotionEvent event) {
        int minWidth = v == cameraButton ? threshold : measuredHeight;
        touching = false;
        v.setPressed(false);

        // A 20 px tolerance applies: with minWidth 100, a release at width 118 still triggers. No
        // callback fires if none is set, but the expand is scheduled either way.
        if (currentWidth <= minWidth + 20 && callback != null) {
            if (v == answerButton) {
                if (callMode == 2) {
                    callback.onAnswerAudio(this);
                }else {
                    callback.onAnswerVideo(this);
                }
            } else if (v == declineButton) {
                callback.onDecline(this);
            } else if (v == cameraButton) {
                callback.onCameraAnswer(this);
            }
        }

        scheduleExpand();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        answerButton = findViewById(R.id.call_answer);
        declineButton = findViewById(R.id.call_decline);
        cameraButton = findViewById(R.id.call_answer_camera_off);

        answerButton.setOnTouchListener(this);
        declineButton.setOnTouchListener(this);
        cameraButton.setOnTouchListener(this);

        animView = findViewById(R.id.call_incoming_anim);
        shortTrack = findViewById(R.id.short_track);

        styleAnswerButton(answerButton, R.drawable.call_answer_video);
        styleDeclineButton(declineButton, R.drawable.call_decline);
        styleCameraButton(cameraButton, R.drawable.call_answer_camera_off);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!initialized) {
            setupSlide();
        }
    }

    private void setupSlide() {
        if (measuredWidth == -1) {
            measuredWidth = getMeasuredWidth();
            measuredHeight = getMeasuredHeight();
        }

        currentWidth = measuredWidth;

        if (callMode == 1) {
            // Video mode: twice the height minus 3 dp. For example, height 100 px at density 2
            // gives 200 - 6 = 194 px.
            threshold = 2 * measuredHeight - (int)(3 * getResources().getDisplayMetrics().density);
        } else {
            threshold = measuredHeight;
        }

        slideAnimator = new ViewWidthAnimator(measuredHeight, measuredWidth, 1000);

        expandTask = new Runnable() {
            @Override
            public void run() {
                // Each step adds 25 px every 10 ms. Going from 100 to 600 takes 20 steps, about
                // 200 ms. The min clamps the last step so the equality check ends the loop.
                currentWidth = Math.min(currentWidth + 25, measuredWidth);
                setWidth(currentWidth);

                if (currentWidth != measuredWidth) {
                    handler.postDelayed(expandTask, 10);
                } else {
                    resetSlide();
                }
            }
        };

        autoHideTask = new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        };
        // The idle animation first starts one second after the first layout.
        handler.postDelayed(autoHideTask, 1000);
        initialized = true;
    }

    private void scheduleExpand() {
        handler.postDelayed(expandTask, 10);
    }

    private void startAnimation() {
        if (slideAnimator != null) {
            slideAnimator.start(animView, ViewWidthAnimator.NONE);
        }
    }

    private void cancelAnimation() {
        if (slideAnimator != null) {
            slideAnimator.stop();
        }

        // Clears pending posts of both runnables from the shared Handler, so an in-flight expand
        // cannot fight the new drag.
        handler.removeCallbacks(autoHideTask);
        handler.removeCallbacks(expandTask);
    }

    private void resetSlide() {
        if (touching) {
            return;
        }

        answerButton.setVisibility(View.VISIBLE);
        declineButton.setVisibility(View.VISIBLE);
        // The camera button is shown again only in video mode, matching setVideo.
        if (callMode == 1) {
            cameraButton.setVisibility(View.VISIBLE);
        }
        setBackgroundResource(backgroundRes);
        shortTrack.setBackgroundResource(0);
        handler.postDelayed(autoHideTask, 1000);
    }

    private void alignLeft() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        // Passing 0 clears the opposite anchor so that only one parent edge is pinned.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        setLayoutParams(params);
    }

    private void alignRight() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(params);
    }

    private void setWidth(int width) {
        // The cast needs the parent to supply RelativeLayout.LayoutParams; setLayoutParams
        // requests a new layout with the new width.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    private void styleAnswerButton(CircleButton button, int iconRes) {
        Resources resources = getResources();
        int normalColor = resources.getColor(R.color.call_incoming_answer_bg_normal_color);
        int pressedColor = resources.getColor(R.color.call_incoming_answer_bg_pressed_color);

        button.setBackgroundNormalColor(normalColor);
        button.setBackgroundPressedColor(pressedColor);
        button.setImageResource(iconRes);
    }

    private void styleDeclineButton(CircleButton button, int iconRes) {
        Resources resources = getResources();
        int normalColor = resources.getColor(R.color.call_incoming_decline_bg_normal_color);
        int pressedColor = resources.getColor(R.color.call_incoming_decline_bg_pressed_color);

        button.setBackgroundNormalColor(normalColor);
        button.setBackgroundPressedColor(pressedColor);
        button.setImageResource(iconRes);
    }

    private void styleCameraButton(CircleButton button, int iconRes) {
        Resources resources = getResources();
        // The camera button uses the answer "selected" colour at rest but shares the answer
        // pressed colour.
        int normalColor = resources.getColor(R.color.call_incoming_answer_bg_selected_color);
        int pressedColor = resources.getColor(R.color.call_incoming_answer_bg_pressed_color);

        button.setBackgroundNormalColor(normalColor);
        button.setBackgroundPressedColor(pressedColor);
        button.setImageResource(iconRes);
    }

    public void setCallback(CallIncomingSlideListener callback) {
        this.callback = callback;
    }

    /**
     * Needs the buttons from onFinishInflate. callMode only affects the threshold if set before
     * the first layout, since setupSlide reads it once.
     */
    public void setVideo(boolean isVideo) {
        if (isVideo) {
            callMode = 1;
            answerButton.setImageResource(R.drawable.call_answer_video);
            cameraButton.setVisibility(View.VISIBLE);
        } else {
            callMode = 2;
            answerButton.setImageResource(R.drawable.call_answer_audio);
            cameraButton.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so every instance shares the same slide background drawable.
     */
    private static int backgroundRes = R.drawable.call_incoming_slide_bg;
}
