/*
 * Fits its image inside the view, then lets the user pan with one finger and pinch-zoom between
 * minZoom and maxZoom, all through one Matrix applied as the image matrix. onMeasure computes the
 * fitting scale and centring offset and records the fitted size in contentWidth and contentHeight.
 * The touch listener and ScaleListener then change that matrix, and after each change
 * fixTranslation pulls the offset back into the allowed range. Setting a new image resets zoom and
 * the stored sizes so the next measure refits it.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchScaleImageView extends ImageView {

    Context context;

    ScaleGestureDetector scaleDetector;

    /**
     * Measured view size in pixels; lastWidth and lastHeight keep the size from the last refit.
     */
    int viewWidth, viewHeight, lastWidth, lastHeight;

    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    Matrix matrix;

    /**
     * 0 is idle, 1 is dragging after ACTION_DOWN, 2 is pinching once a scale begins; only mode 1
     * pans.
     */
    int touchMode = 0;

    /**
     * Scratch buffer for the nine matrix values read in fixTranslation.
     */
    float[] m;

    float minZoom = 1f;
    float maxZoom = 3f;
    float zoom = 1f;
    /**
     * Size of the image at zoom 1 after fitting; multiplied by zoom it gives the size currently on
     * screen.
     */
    protected float contentWidth, contentHeight;


    public TouchScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        m = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so a pinch can switch touchMode to 2
                // and stop the pan branch below.
                scaleDetector.onTouchEvent(event);
                PointF curr = new PointF(event.getX(), event.getY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(curr);
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            // On an axis where the zoomed image fits inside the view the movement
                            // is zero, so a small image cannot be dragged off centre on that axis.
                            deltaX = computeDelta(deltaX, viewWidth, contentWidth * zoom);
                            deltaY = computeDelta(deltaY, viewHeight, contentHeight * zoom);
                            matrix.postTranslate(deltaX, deltaY);
                            fixTranslation();
                            // Saving the current point makes the next move measure its delta from
                            // here, not from the touch start.
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // A release within 3 pixels of the press on both axes counts as a tap and
                        // triggers the view's click handling.
                        if (xDiff < 3 && yDiff < 3) {
                            performClick();
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one finger of a pinch sets the mode to idle, so moves from the
                        // remaining finger do not pan until a fresh ACTION_DOWN.
                        touchMode = 0;
                        break;
                }

                // The matrix is reapplied on every event, even when it has not changed.
                setImageMatrix(matrix);
                invalidate();
                return true; // indicate event was handled
            }
        });

    }

    private void reset() {
        // Clears only zoom and the stored sizes; with zoom back at 1, the next onMeasure refits
        // and recentres the new image.
        zoom = 1f;
        viewWidth = 0;
        viewHeight = 0;
        lastWidth = 0;
        lastHeight = 0;
        contentWidth = 0;
        contentHeight = 0;
        lastTouch.x = 0;
        lastTouch.y = 0;
        startTouch.x = 0;
        startTouch.y = 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            //缩放流程分为以下几步：
            // 1. 记录前一次缩放的倍数
            float origScale = zoom;
            zoom *= mScaleFactor;

            // 2. 根据缩放手势，重新比对当前缩放倍数与允许的最大、最小缩放倍数的区间范围，限制图片缩放

            if (zoom > maxZoom) {
                // Example: zoom 2.8 and a factor of 1.2 give 3.36, above maxZoom 3, so zoom
                // becomes 3 and the factor applied becomes 3 / 2.8, about 1.07.
                zoom = maxZoom;
                mScaleFactor = maxZoom / origScale;

            } else if (zoom < minZoom) {
                zoom = minZoom;
                mScaleFactor = minZoom / origScale;
            }

            // 3. 根据最新的缩放倍数，和缩放中心点坐标，调用 Matrix 的 postScale 方法
            if (contentWidth * zoom <= viewWidth || contentHeight * zoom <= viewHeight)
                // 需要注意的是，这里判断如果是图片宽度或高度本身不大于可视区域，直接按照可视区域中心缩放（针对小图）
                matrix.postScale(mScaleFactor, mScaleFactor, viewWidth / 2, viewHeight / 2);
            else
                // 如果不是小图，则以手势焦点为中心缩放
                matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            // 4. 根据最新的缩放值，对位移值进行修正
            fixTranslation();
            return true;
        }
    }

    /**
     * Returns how far a translation lies outside its allowed range, signed to move it back, or 0
     * when it is inside. When the content fits, the range is 0 to viewSize minus contentSize; when
     * the content is larger, it is viewSize minus contentSize to 0, so no gap shows at an edge.
     * Example: view 1000, content 1500, translation 100 gives -100, and translation -600 gives
     * 100.
     */
    float computeOverflow(float delta, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;

        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (delta < minTrans)
            return -delta + minTrans;
        if (delta > maxTrans)
            return -delta + maxTrans;
        return 0;
    }

    void fixTranslation() {
        matrix.getValues(m);
        float transX = m[Matrix.MTRANS_X]; // MTRANS_X 和 MTRANS_Y 分别存储了图片 x和 y 方向的位移量
        float transY = m[Matrix.MTRANS_Y];

        // 得到 x 和 y 方向超出允许范围、需要修正的位移量
        float fixTransX = computeOverflow(transX, viewWidth, contentWidth * zoom);
        float fixTransY = computeOverflow(transY, viewHeight, contentHeight * zoom);

        // 在原有位移基础上，进行差值调整
        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * x和y轴允许的拖动量
     *
     * @param delta       手指移动距离
     * @param viewSize    屏幕尺寸
     * @param contentSize 实际当前图片尺寸
     * @return 图片不大于屏幕时为 0，否则为 delta
     */
    float computeDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    // 对图片进行渲染量测量，确定其宽度和高度，并处理好图片位置定位逻辑
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taken from the measure specs rather than from the measured dimensions.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 量测完成后，需要根据量测结果得到图片的逻辑显示尺寸
        if (lastHeight == viewWidth && lastHeight == viewHeight || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        lastHeight = viewHeight;
        lastWidth = viewWidth;

        // 仅在未缩放时进行图片居中处理
        if (zoom == 1) {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                return;
            }
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();

            // Example: a 1080 by 1920 view and a 540 by 540 image give spans of 2 and about 3.56.
            // The smaller, 2, fits the image, so centerX is 0, centerY is 420, and the content
            // becomes 1080 by 1080.
            float widthSpan = viewWidth / (float) drawableWidth;
            float heightSpan = viewHeight / (float) drawableHeight;
            float scaleRatio = Math.min(widthSpan, heightSpan);// 获取缩放的比例

            matrix.setScale(scaleRatio, scaleRatio);

            float centerX = (viewWidth - drawableWidth * scaleRatio) / 2f;
            float centerY = (viewHeight - drawableHeight * scaleRatio) / 2f;

            matrix.postTranslate(centerX, centerY);

            contentWidth = viewWidth - 2 * centerX;
            contentHeight = viewHeight - 2 * centerY;
            setImageMatrix(matrix);
        }

        // 修正平移，使图片不超出允许范围
        fixTranslation();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        reset();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The base constructor calls this for an image set in XML, before the fields exist and
        // while there is nothing to reset yet.
        if (lastTouch != null) {
            reset();
        }
        super.setImageDrawable(drawable);
        // The base view asks for no new layout when the new image has the old size, so the refit
        // is requested here.
        requestLayout();
    }


    /**
     * Takes effect from the next pinch step; a current zoom above the new limit is not reduced
     * now.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }
}
