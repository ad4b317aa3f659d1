package com.zenrimex.rcs.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenrimex.cmcc.app.lemon.ST_MTC_RECT;

public class JRVideoUtils {

    /**
     * The local preview: a quarter of the screen width, the video's aspect ratio, in the top
     * right corner with a margin of 1/32 of the screen width.
     */
    public static ST_MTC_RECT calcLocalRect(int videoW, int videoH, int screenW, int screenH) {
        int margin = screenW / 32;
        int width = screenW / 4;
        int height = videoW > 0 && videoH > 0 ? width * videoH / videoW : width * 4 / 3;
        ST_MTC_RECT rect = new ST_MTC_RECT();
        rect.setIX(screenW - width - margin);
        rect.setIY(Math.min(margin, Math.max(0, screenH - height)));
        rect.setIWidth(width);
        rect.setIHeight(height);
        return rect;
    }

    /**
     * Sizes the view to rect and places it through its left and top margins in a FrameLayout.
     */
    public static void setViewRect(View view, ST_MTC_RECT rect) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params : new FrameLayout.LayoutParams(0, 0);
        lp.width = rect.getIWidth();
        lp.height = rect.getIHeight();
        lp.leftMargin = rect.getIX();
        lp.topMargin = rect.getIY();
        view.setLayoutParams(lp);
    }

    /**
     * Lets the user drag a view placed by margins.
     */
    public static class OnTouchMoveListener implements View.OnTouchListener {
        private float mLastX;
        private float mLastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = event.getRawX();
                    mLastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                        int dx = (int) (event.getRawX() - mLastX);
                        int dy = (int) (event.getRawY() - mLastY);
                        lp.leftMargin += dx;
                        lp.topMargin += dy;
                        v.setLayoutParams(lp);
                        mLastX += dx;
                        mLastY += dy;
                    } else {
                        mLastX = event.getRawX();
                        mLastY = event.getRawY();
                    }
                    return true;
                default:
                    return false;
            }
        }
    }
}
