/*
 * Extends a TextView so a tap on its right compound drawable, such as a clear icon, goes to a
 * listener. All other touches, and every touch while no listener is set, fall through to normal
 * TextView handling.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class CancelableTextView extends TextView {
    /**
     * Positions in the array returned by getCompoundDrawables, ordered left, top, right, bottom.
     */
    final int indexLeft = 0;
    final int indexTop = 1;
    final int indexRight = 2;
    final int indexBottom = 3;
    private DrawableRightListener drawableRightListener;

    public CancelableTextView(Context context) {
        super(context);
    }

    public CancelableTextView(Context p_context, AttributeSet p_attrs) {
        super(p_context, p_attrs);
    }

    public CancelableTextView(Context context, AttributeSet p_attrs, int p_defStyle) {
        super(context, p_attrs, p_defStyle);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (drawableRightListener != null) {
                Drawable drawableRight = getCompoundDrawables()[indexRight];
                if (drawableRight != null) {
                    float x = event.getX();
                    // Only the X of ACTION_UP is tested, against a strip as wide as the drawable
                    // inside the right padding. With width 300, padding 10 and drawable 40, any x
                    // above 250 counts. Returning true keeps super from handling that release, so
                    // no ordinary click is performed.
                    if (x > getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                        drawableRightListener.onDrawableRightClick(CancelableTextView.this);
                        return true;
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setDrawableRightListener(DrawableRightListener drawableRightListener) {
        this.drawableRightListener = drawableRightListener;
    }

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }
}
