/*
 * ImageView that paints a filled, anti-aliased circle of the given color and radius centred behind
 * its image, and measures itself as a square using its larger measured side. ColorSelector uses
 * the image for the selection border.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DotView extends ImageView {

    private int radius;
    private Paint paint;

    public DotView(Context context, int color, int radius) {
        super(context);
        paint = new Paint();
        setColorAndRadius(color, radius);
    }

    /**
     * With this constructor the radius stays 0, so nothing is visible until setColorAndRadius is
     * called.
     */
    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setColorAndRadius(int color, int radius) {
        paint.setColor(color);
        this.radius = radius;
        paint.setAntiAlias(true);
        setScaleType(ScaleType.CENTER_INSIDE);
    }

    @Override
    public void draw(Canvas canvas) {
        // The circle is drawn before super.draw so that the image, such as the border, lands on
        // top of it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measured size of 40 by 30 becomes 40 by 40.
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }
}
