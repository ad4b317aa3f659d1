/*
 * Each measure pass scales the children's height by expansion, and each animation frame updates
 * expansion and asks for layout, so the height follows the animator frame by frame. expand,
 * collapse and toggle all go through animateTo.
 */
package com.evberia.academy.vowifi.base.widgets.expandable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shows or hides its content by animating its own height between 0 and the content's measured
 * height. It starts collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300L;

    /**
     * The visible share of the content height, 0 (collapsed) to 1 (expanded).
     */
    private float expansion;
    /**
     * The state being shown or animated towards.
     */
    private boolean expanded;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured at full size and only this view's height is scaled: 200 px of
        // content at 0.5 gives 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateTo(true);
    }

    public void collapse() {
        animateTo(false);
    }

    private void animateTo(boolean expand) {
        // The target is set before animating, so a toggle in mid-animation reverses the motion.
        expanded = expand;
        // Cancelling stops the old animator from writing expansion alongside the new one.
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current expansion lets a reversal continue from where it stopped; the
        // duration stays 300 ms however short the remaining distance is.
        animator = ValueAnimator.ofFloat(expansion, expand ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                expansion = (float) animation.getAnimatedValue();
                // requestLayout leads to onMeasure, which applies the new expansion.
                requestLayout();
            }
        });
        animator.start();
    }
}
