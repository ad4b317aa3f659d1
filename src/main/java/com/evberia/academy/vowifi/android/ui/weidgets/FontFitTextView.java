/*
 * Picks a text size by bisection whenever the width is measured, the width changes or the text
 * changes. It measures with a scratch Paint copied from the view's paint, so trial sizes do not
 * affect the displayed text until the final size is set.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text until it fits the width. The size never exceeds the
 * size at construction and does not go below the 20 sp floor, or below the original size if smaller.
 */
public class FontFitTextView extends TextView {

    private Paint measurePaint;
    private float minTextSize;
    private float originalTextSize;

    public FontFitTextView(Context context) {
        super(context);
        initPaint(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        measurePaint = new Paint();
        originalTextSize = getPaint().getTextSize();
        setSingleLine(true);
        measurePaint.set(getPaint());
        // 20 sp converted to pixels and rounded down after adding 0.5; for example, 60.5 becomes
        // 60 at scaledDensity 3.
        minTextSize = (int) (20.0f * context.getResources().getDisplayMetrics().scaledDensity + 0.5F);
    }

    /**
     * 根据可用宽度为文本选择合适的字体大小
     */
    private void fitTextToWidth(String text, int availableWidth) {
        // A zero width, which getWidth returns before the first layout, leaves the size unchanged.
        if (availableWidth <= 0) {
            return;
        }

        int servicePadding = getPaddingLeft() + getPaddingRight();
        availableWidth -= servicePadding;

        float maxTextSize = originalTextSize;
        // When the original size is below the floor, both bounds are equal, the loop is skipped
        // and the original size is applied.
        float minTextSize = Math.min(this.minTextSize, originalTextSize);

        measurePaint.set(getPaint());
        // The lower bound is always either the floor or a size at which the text measured narrower
        // than the space, and it is applied once the bounds are within 0.5 px. For example, bounds
        // 90 and 60 try 75 first, and if the text at 75 is at least as wide as the space, 75
        // becomes the new upper bound.
        while (maxTextSize - minTextSize > 0.5f) {
            float trySize = (maxTextSize + minTextSize) / 2;
            measurePaint.setTextSize(trySize);
            float measuredWidth = measurePaint.measureText(text);
            if (measuredWidth >= availableWidth) {
                maxTextSize = trySize;
            } else {
                minTextSize = trySize;
            }
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
    }

    // 禁止水平滚动
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getMeasuredHeight();

        fitTextToWidth(getText().toString(), width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            fitTextToWidth(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        fitTextToWidth(text.toString(), getWidth());
    }
}
