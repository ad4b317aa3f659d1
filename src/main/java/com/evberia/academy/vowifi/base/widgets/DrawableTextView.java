package com.evberia.academy.vowifi.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.evberia.academy.vowifi.base.R;

/**Shows drawables on the left, right and top of the text
 * with a configurable width and height, 20dp by default
 */
public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {

    private Drawable leftDrawable, rightDrawable, topDrawable;
    private Context context;
    /**
     * Sizes are in pixels. They are read only at inflation, and the setters keep the sizes read
     * then.
     */
    private int leftDrawableWidth,
            leftDrawableHeight,
            rightDrawableWidth,
            rightDrawableHeight,
            topDrawableWidth,
            topDrawableHeight;

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(context, attrs);
        applyDrawables();
    }

    /**Converts a dp value to pixels
     * @param dp value in dp
     * */
    private int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 20dp at density 3 gives 60px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // The array must be recycled once the attributes are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

        leftDrawable = ta.getDrawable(R.styleable.DrawableTextView_leftDrawable);
        rightDrawable = ta.getDrawable(R.styleable.DrawableTextView_rightDrawable);
        topDrawable = ta.getDrawable(R.styleable.DrawableTextView_topDrawable);

        // Sizes are read for every side, so a drawable set later gets them too. A missing size
        // attribute defaults to 20dp.
        leftDrawableWidth = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_leftDrawableWidth, dpToPx(context, 20));
        leftDrawableHeight = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_leftDrawableHeight, dpToPx(context, 20));

        rightDrawableWidth = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_rightDrawableWidth, dpToPx(context, 20));
        rightDrawableHeight = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_rightDrawableHeight, dpToPx(context, 20));

        topDrawableWidth = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_topDrawableWidth, dpToPx(context, 20));
        topDrawableHeight = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_topDrawableHeight, dpToPx(context, 20));

        ta.recycle();
    }

    /**
     * Sizes each drawable and hands them to the TextView, which reads the bounds to make room for
     * them. Called at inflation and by the setters, never while drawing or measuring, since
     * setCompoundDrawables requests a new layout. The bottom slot is always empty.
     */
    private void applyDrawables() {
        if (leftDrawable != null) {
            // Bounds start at 0,0; TextView positions each compound drawable itself.
            leftDrawable.setBounds(0, 0, leftDrawableWidth, leftDrawableHeight);
        }

        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightDrawableWidth, rightDrawableHeight);
        }

        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topDrawableWidth, topDrawableHeight);
        }
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, null);
    }

    public void setDrawableLeft(int resId) {
        leftDrawable = ContextCompat.getDrawable(context, resId);
        // The new drawable gets the size stored for its side.
        applyDrawables();
    }

    public void setDrawableLeft(Drawable drawable) {
        leftDrawable = drawable;
        applyDrawables();
    }

    public void setDrawableRight(int resId) {
        rightDrawable = ContextCompat.getDrawable(context, resId);
        applyDrawables();
    }

    public void setDrawableRight(Drawable drawable) {
        rightDrawable = drawable;
        applyDrawables();
    }

    public void setDrawableTop(int resId) {
        topDrawable = ContextCompat.getDrawable(context, resId);
        applyDrawables();
    }

    public void setDrawableTop(Drawable drawable) {
        topDrawable = drawable;
        applyDrawables();
    }
}
