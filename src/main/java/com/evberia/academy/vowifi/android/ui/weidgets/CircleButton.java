/*
 * Image view that paints its own circular background under the icon and switches the circle's
 * colour with the pressed state.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Icon button drawn over a filled circle: the normal colour, or the pressed colour while pressed.
 */
public class CircleButton extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colours start at 0, which is fully transparent, until the setters are called.
     */
    private int normalColor;
    private int pressedColor;

    public CircleButton(Context context) {
        super(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundNormalColor(int color) {
        normalColor = color;
        invalidate();
    }

    public void setBackgroundPressedColor(int color) {
        pressedColor = color;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // onDraw reads isPressed(), so this redraw is what makes the circle change colour when a
        // press starts or ends.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isPressed() ? pressedColor : normalColor);
        // The circle is centred and its radius is half the shorter side. It is drawn before
        // super.onDraw, so the icon lands on top.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }
}
