/*
 * Rows of this ListView can be reordered by dragging a handle. A press on a row's handle area
 * copies the row into a bitmap shown in a floating window, and that image follows the finger while
 * the list scrolls near its edges. On release the image is removed and the pressed and dropped
 * positions go to the OnDragListener; the list does not change its own data. onInterceptTouchEvent
 * starts a drag on ACTION_DOWN, and onTouchEvent takes over later events only while the floating
 * image exists.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.evberia.academy.vowifi.android.R;

public class DragListView extends ListView {
    private int dragPosition; // 被拖拽的item位置
    private int downPosition; // 按下的item位置
    private int touchOffsetY; // 按下点相对被拖拽item顶部的偏移量
    private int rawOffsetY; // 屏幕坐标与视图坐标的y偏移

    private ImageView dragImage; // 拖拽时item的镜像视图
    private WindowManager windowManager; // 拖拽视图用的
    private WindowManager.LayoutParams layoutParams; // 拖拽视图的布局参数

    private OnDragListener dragListener; // 拖拽回调

    private int upScrollBound; // ListView上滑边界
    private int downScrollBound; // ListView下滑边界

    private final int touchSlop;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface OnDragListener {
        public void onDragged(int from, int to);
    }

    // 删除镜像视图
    public void removeDragImage() {
        if (dragImage != null) {
            windowManager.removeView(dragImage);
            dragImage = null;
        }
    }

    // 移动镜像视图
    public void updateDragImage(int rawY) {
        if (dragImage != null) {
            layoutParams.alpha = 0.8f;
            // Despite its name, rawY is a list y here. Adding rawOffsetY and subtracting
            // touchOffsetY places the image's top where the dragged row's top sits on screen. For
            // example, a press at y 500 on a row whose top is 470, with getRawY 700, gives
            // touchOffsetY 30, rawOffsetY 200 and an image y of 670.
            layoutParams.y = rawY - touchOffsetY + rawOffsetY;
            windowManager.updateViewLayout(dragImage, layoutParams);
        }

        // Only the row under x 0 is checked. A point between rows or outside them keeps the last
        // valid target.
        int tempPosition = pointToPosition(0, rawY);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;
        }

        int scrollY = 0;
        // Near the top, the target row is placed 8 px lower to reveal rows above; near the bottom,
        // 8 px higher. Each move event scrolls once.
        if (rawY < upScrollBound) {
            scrollY = 8;
        } else if (rawY > downScrollBound) {
            scrollY = -8;
        }

        if (scrollY != 0) {
            setSelectionFromTop(dragPosition, getChildAt(dragPosition - getFirstVisiblePosition()).getTop() + scrollY);
        }
    }

    // 创建镜像视图
    public void startDrag(Bitmap bitmap, int rawY) {
        removeDragImage();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = rawY - touchOffsetY + rawOffsetY;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.flags
                = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, layoutParams);
        dragImage = imageView;
    }

    // 拖拽结束
    public void finishDrag(int rawY) {
        int tempPosition = pointToPosition(0, rawY);
        if (tempPosition != INVALID_POSITION) {
            dragPosition = tempPosition;
        }
        // A drop above the second visible row's top goes to the first visible row. A drop below
        // the last visible child goes to the last adapter item.
        if (getChildCount() > 1 && rawY < getChildAt(1).getTop()) {
            dragPosition = getFirstVisiblePosition();
        } else if (rawY > getChildAt(getChildCount() - 1).getBottom()) {
            dragPosition = getAdapter().getCount() - 1;
        }

        // 最终替换
        if (dragPosition >= 0 && dragPosition < getAdapter().getCount()) {
            dragListener.onDragged(downPosition, dragPosition);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            // Both positions start at the pressed row. downPosition stays fixed as the source,
            // while dragPosition follows the finger.
            downPosition = dragPosition = pointToPosition(x, y);

            if (dragPosition == INVALID_POSITION) {
                return super.onInterceptTouchEvent(ev);
            }

            ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
            touchOffsetY = y - itemView.getTop();
            rawOffsetY = (int) (ev.getRawY() - y);

            View dragger = itemView.findViewById(R.id.drag_list_item_image);
            // A drag starts only on rows that contain the handle view, and only when the press
            // lies right of a point 20 px left of the handle. Other presses create no floating
            // image, so onTouchEvent passes their events to the ListView.
            if (dragger != null && x > dragger.getLeft() - 20) {
                // Each bound is at least a third of the height from its edge, and is pushed past
                // the touch point by the slop so the press point starts outside both zones. For
                // example, height 900, y 500 and slop 16 give up = min(484, 300) = 300 and down =
                // max(516, 600) = 600.
                upScrollBound = Math.min(y - touchSlop, getHeight() / 3);
                downScrollBound = Math.max(y + touchSlop, getHeight() * 2 / 3);
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);

                startDrag(Bitmap.createBitmap(itemView.getDrawingCache()), y);
            }
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragImage != null && dragPosition != INVALID_POSITION) {
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    updateDragImage((int) ev.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    int y = (int) ev.getY();
                    // The image is removed before finishDrag. On ACTION_CANCEL it is removed
                    // without reporting a move.
                    removeDragImage();
                    finishDrag(y);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    removeDragImage();
                    break;
            }

            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setDragCallBack(OnDragListener dragListener) {
        this.dragListener = dragListener;
    }
}
