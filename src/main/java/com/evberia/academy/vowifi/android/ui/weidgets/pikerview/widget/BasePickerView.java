/*
 * Abstract scrolling wheel that keeps its whole position in one float, offset, and derives
 * everything else from it. Drags change offset directly, and a release starts a Scroller whose end
 * is snapped to an item. computeScroll copies the scroller into offset while drawing, and settle
 * turns the final offset into a position for the OnSelectedListener. onDraw visits only the items
 * near the centre and passes each one to drawItem with its centre and distance. Subclasses supply
 * the visible count, whether the wheel loops, and how items are drawn.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.adapter.WheelAdapter;
import com.evberia.academy.vowifi.android.ui.weidgets.pikerview.util.ColorUtils;

/**
 * Wheel picker: items stacked top to bottom, dragged or flung, always settling with one item in
 * the centre slot. Subclasses draw the items.
 */
public abstract class BasePickerView extends View {

    public interface ItemDecoration {
        void draw(BasePickerView parent, Canvas canvas, int left, int top, int right, int bottom);
    }

    public interface OnSelectedListener {
        void onItemSelected(BasePickerView pickerView, int itemPosition);
    }

    protected WheelAdapter<?> adapter;
    private OnSelectedListener onSelectedListener;
    private ItemDecoration centerDecoration;
    /**
     * Height of one item in px.
     */
    private int itemSize;
    /**
     * Scroll distance in px; item i sits i * itemSize - offset below the centre.
     */
    private float offset;
    private float lastY;
    private boolean dragging;
    /**
     * -1 means nothing has been reported yet, so the first settle after setAdapter always notifies
     * the listener.
     */
    private int selected = -1;
    private final Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled when the gesture ends.
     */
    private VelocityTracker velocityTracker;

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    protected abstract int getVisibleCount();

    protected abstract boolean isLoop();

    /**
     * distance is how many items the item lies from the centre (0 = centred).
     */
    protected abstract void drawItem(Canvas canvas, Object item, float centerY, float distance);

    /**
     * Items always stack top to bottom, so the centre decoration draws its lines above and below.
     */
    public boolean isVertical() {
        return false;
    }

    public boolean isScrolling() {
        return dragging || !scroller.isFinished();
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Stopping the scroller and zeroing offset puts the new adapter at its first item with no
        // leftover fling.
        scroller.forceFinished(true);
        offset = 0;
        selected = -1;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setCenterDecoration(ItemDecoration decoration) {
        this.centerDecoration = decoration;
        invalidate();
    }

    /**
     * Height of one item in dp.
     */
    public void setItemSize(int dp) {
        // Converted to px once here; only the px value is stored.
        itemSize = ColorUtils.dpToPx(getContext(), dp);
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asks for room for getVisibleCount() items, within what the parent allows; the
        // width uses the default size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemSize * getVisibleCount(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        if (count > 0 && itemSize > 0) {
            // With itemSize 100, offset 250 and 5 visible items, first is -1 and last is 6. The
            // extra item on each side covers the partly visible edges.
            int first = (int) Math.floor(offset / itemSize) - getVisibleCount() / 2 - 1;
            int last = (int) Math.ceil(offset / itemSize) + getVisibleCount() / 2 + 1;
            for (int i = first; i <= last; i++) {
                // Without looping, positions outside 0..count-1 are left blank.
                if (!isLoop() && (i < 0 || i >= count)) {
                    continue;
                }
                float y = centerY + i * itemSize - offset;
                // The double modulo also wraps negative positions: i = -1 with 10 items gives item
                // 9.
                drawItem(canvas, adapter.getItem(((i % count) + count) % count), y, Math.abs(y - centerY) / itemSize);
            }
        }
        if (centerDecoration != null) {
            // The decoration gets the bounds of the centre slot, one itemSize tall around centerY.
            centerDecoration.draw(this, canvas, 0, (int) (centerY - itemSize / 2f), getWidth(), (int) (centerY + itemSize / 2f));
        }
    }

    /**
     * Nearest item position to y; without looping, kept within the first and last item.
     */
    private int snap(float y) {
        // Returns an offset in px, not a position: itemSize 100 and y = 260 give 3 * 100 = 300,
        // and without looping and with 3 items this is clamped to 200.
        int position = Math.round(y / itemSize);
        if (!isLoop()) {
            position = Math.max(0, Math.min(count() - 1, position));
        }
        return position * itemSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items or no item height there is nothing to scroll, and returning false lets the
        // touch go elsewhere.
        if (count() == 0 || itemSize == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                dragging = true;
                lastY = event.getY();
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises offset, which brings later items to the centre.
                offset += lastY - event.getY();
                lastY = event.getY();
                if (!isLoop()) {
                    // Without looping, a drag stops at the first and last items.
                    offset = Math.max(0, Math.min((count() - 1) * itemSize, offset));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The argument 1000 makes the velocity px per second.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Both the fling and the fallback ease start from this rounded offset. The fling
                // gets the negated velocity because a downward finger movement lowers offset.
                int start = Math.round(offset);
                // A fling ends on an item; a slow release just eases onto the nearest one.
                scroller.fling(0, start, 0, -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                // The fling's natural end point is replaced by the offset of the nearest allowed
                // item.
                scroller.setFinalY(snap(scroller.getFinalY()));
                if (scroller.getDuration() == 0) {
                    scroller.startScroll(0, start, 0, snap(offset) - start, 200);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Runs while drawing, so offset follows the scroller until the scroll is finished.
            offset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            }
            invalidate();
        }
    }

    private void settle() {
        int count = count();
        // Rounds to the nearest item and wraps it into range: offset -100 with itemSize 100 and 10
        // items gives position 9.
        int position = ((Math.round(offset / itemSize) % count) + count) % count;
        // Only a changed position is reported, so settling back on the same item makes no call.
        if (position != selected) {
            selected = position;
            if (onSelectedListener != null) {
                onSelectedListener.onItemSelected(this, position);
            }
        }
    }
}
