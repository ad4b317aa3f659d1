package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.text.TextProvider;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util.ColorUtils;

/**
 * Wheel of text items: a TextProvider item shows getText(), any other its toString(). Text
 * size and colour shift from the centre values to the outer ones over one item's distance. The
 * static defaults (set by CuApp) apply to every picker; item height and text sizes can be changed
 * per view.
 */
public class PickerView<T> extends BasePickerView {

    public static int visibleCount = 3;
    /**
     * Distance between neighbouring items, dp.
     */
    public static int lineSpace = 50;
    public static boolean isLoop = true;
    public static int textSizeNormal = 14;
    public static int textSizeSelected = 26;
    public static int textColorCenter = Color.BLACK;
    public static int textColorOuter = Color.GRAY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float sizeNormal;
    private float sizeSelected;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setItemSize(lineSpace);
        setTextSize(textSizeNormal, textSizeSelected);
    }

    public void setTextSize(int normalDp, int selectedDp) {
        sizeNormal = ColorUtils.dpToPx(getContext(), normalDp);
        sizeSelected = ColorUtils.dpToPx(getContext(), selectedDp);
        invalidate();
    }

    @Override
    protected int getVisibleCount() {
        return visibleCount;
    }

    @Override
    protected boolean isLoop() {
        return isLoop;
    }

    @Override
    protected void drawItem(Canvas canvas, Object item, float centerY, float distance) {
        float ratio = Math.min(distance, 1f);
        paint.setTextSize(sizeSelected + (sizeNormal - sizeSelected) * ratio);
        paint.setColor(ColorUtils.blendColors(textColorCenter, textColorOuter, ratio));
        CharSequence text = item instanceof TextProvider ? ((TextProvider) item).getText() : String.valueOf(item);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, centerY - (metrics.ascent + metrics.descent) / 2f, paint);
    }
}
