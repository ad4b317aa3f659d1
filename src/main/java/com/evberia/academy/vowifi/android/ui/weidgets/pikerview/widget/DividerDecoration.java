/*
 * Draws the two divider lines that frame a picker's selected item, plus an optional drawable
 * between them, as an item decoration for BasePickerView. The constructor copies the static
 * default fields into the paint, drawable and padding, so changing those defaults affects only
 * decorations created afterwards. The chained setters then override them per instance. In draw,
 * the picker's orientation chooses between lines at the top and bottom of the given rectangle and
 * lines at its left and right, and the vertical case applies the padding insets rotated.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util.ColorUtils;

public class DividerDecoration implements BasePickerView.ItemDecoration {

    public static int defaultColor = Color.BLUE;

    /**
     * Width in dp, turned into pixels through ColorUtils.dpToPx when the constructor calls
     * setStrokeWidthDp.
     */
    public static float defaultStrokeWidth = 1;

    /**
     * May stay null; draw then substitutes an empty Rect.
     */
    public static Rect defaultPadding;

    public static Drawable defaultDrawable;

    private Context context;

    private Paint paint;

    private Drawable drawable;

    private Rect padding;

    /**
     * Reused by every draw call instead of allocating a new Rect each frame.
     */
    private Rect bounds = new Rect();

    public DividerDecoration(Context context) {
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Runs after context is assigned, because the dp conversion needs it.
        setStrokeWidthDp(defaultStrokeWidth);
        setColor(defaultColor);
        setDrawable(defaultDrawable);
        setPadding(defaultPadding);
    }

    public DividerDecoration setStrokeWidthDp(float strokeWidthDp) {
        paint.setStrokeWidth(ColorUtils.dpToPx(context, strokeWidthDp));
        return this;
    }

    public DividerDecoration setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public DividerDecoration setPadding(int left, int top, int right, int bottom) {
        padding = new Rect(left, top, right, bottom);
        return this;
    }

    /**
     * A null padding is accepted and becomes zero insets on the next draw.
     */
    public DividerDecoration setPadding(Rect padding) {
        this.padding = padding;
        return this;
    }

    public DividerDecoration setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }

    /**
     * Replaces any drawable set earlier, including one copied from defaultDrawable.
     */
    public DividerDecoration setDrawableColor(int color) {
        drawable = new ColorDrawable(color);
        return this;
    }

    @Override
    public void draw(BasePickerView parent, Canvas canvas, int left, int top, int right, int bottom) {
        // Writes the field, so later draws reuse the empty insets instead of allocating again.
        if (padding == null) {
            padding = new Rect();
        }
        boolean vertical = parent.isVertical();
        // The drawable is inset by half the stroke width, truncated to int, so it sits inside the
        // lines; a 3px stroke gives a 1px inset at each line edge.
        if (drawable != null) {
            if (!vertical) {
                bounds.set(
                    left + padding.left,
                    top + padding.top + (int) (paint.getStrokeWidth() / 2f),
                    right - padding.right,
                    bottom - padding.bottom - (int) (paint.getStrokeWidth() / 2f)
                );
            } else {
                // Padding is applied rotated here: the top inset goes to the left edge, right to
                // the top, bottom to the right and left to the bottom.
                bounds.set(
                    left + padding.top + (int) (paint.getStrokeWidth() / 2f),
                    top + padding.right,
                    right - padding.bottom - (int) (paint.getStrokeWidth() / 2f),
                    bottom - padding.left
                );
            }
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
        // A transparent paint colour skips both lines and leaves only the drawable.
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        if (!vertical) {
            canvas.drawLine(left + padding.left, top + padding.top, right - padding.right, top + padding.top, paint);
            canvas.drawLine(
                    left + padding.left,
                    bottom - padding.bottom,
                    right - padding.right,
                    bottom - padding.bottom,
                    paint
            );
        } else {
            // Vertical lines run down the left and right edges, using the same rotated insets as
            // the drawable bounds.
            canvas.drawLine(left + padding.top, top + padding.right, left + padding.top, bottom - padding.left, paint);
            canvas.drawLine(
                    right - padding.bottom,
                    top + padding.right,
                    right - padding.bottom,
                    bottom - padding.left,
                    paint
            );
        }
    }
}
