/*
 * Keeps an offscreen ARGB_8888 bitmap as the drawing surface. Points, paths and bitmaps are drawn
 * into it through a private Canvas, and the view is then invalidated. onDraw copies the bitmap to
 * the screen through a matrix chosen by the current display rotation, using matrices that
 * DisplayUtils builds once at construction. Only the (Context, width, height) constructor creates
 * the bitmap, canvas and matrices, so the drawing and clear methods need that constructor.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;

import com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle.display.DisplayUtils;

public class DoodleView extends View {

    private Bitmap bitmap;
    private Canvas canvas;
    private PaintFlagsDrawFilter drawFilter;
    private WindowManager windowManager;
    /**
     * Indexed in onDraw by the value of Display.getRotation().
     */
    private Matrix[] rotationMatrices;

    public DoodleView(Context context) {
        super(context);
    }

    public DoodleView(Context context, int width, int height) {
        super(context);
        // 设置抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 创建画布
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        // 设置画布参数
        canvas.setDrawFilter(drawFilter);
        canvas.setBitmap(bitmap);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        rotationMatrices = DisplayUtils.createRotationMatrices(windowManager);
    }

    /**
     * 清空涂鸦
     */
    public void clear() {
        Paint paint = new Paint();
        // In CLEAR mode, drawPaint sets every pixel of the cached bitmap to transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        invalidate();
    }

    /**
     * 绘制点
     */
    public void drawPoint(float x, float y, Paint paint, Matrix matrix) {
        // Written as !(x >= 0) so that negative values and NaN are both rejected, since any
        // comparison with NaN is false.
        if (paint == null || !(x >= 0) || !(y >= 0))
            return;
        if (matrix != null) {
            // save and restore keep the matrix to this one point; setMatrix replaces the canvas
            // matrix rather than concatenating with it.
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawPoint(x, y, paint);
            canvas.restore();
        } else {
            canvas.drawPoint(x, y, paint);
        }
        // postInvalidate may be called from any thread, while drawBitmap and clear use invalidate,
        // which needs the UI thread.
        postInvalidate();
    }

    /**
     * 绘制位图
     */
    public void drawBitmap(Bitmap bitmap, float x, float y, float width, float height) {
        // Below 1 pixel in either dimension, the bitmap is drawn at its own size at (x, y);
        // otherwise it is scaled into a rectangle, so (10, 20, 100, 50) gives RectF(10, 20, 110,
        // 70).
        if (width < 1 || height < 1) {
            canvas.drawBitmap(bitmap, x, y, null);
        } else {
            RectF rect = new RectF(x, y, x + width, y + height);
            canvas.drawBitmap(bitmap, null, rect, null);
        }
        invalidate();
    }

    /**
     * 绘制路径
     */
    public void drawPath(Path path, Paint paint, Matrix matrix) {
        if (path == null || paint == null) {
            return;
        }
        if (matrix != null) {
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawPath(path, paint);
            canvas.restore();
        } else {
            canvas.drawPath(path, paint);
        }
        postInvalidate();
    }

    /**
     * Returns the live drawing bitmap, which later draws and clear keep changing.
     */
    public Bitmap getCachedBitmap() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The same filter is set on the screen canvas so the rotated copy is also smoothed.
        canvas.setDrawFilter(drawFilter);
        if (bitmap != null) {
            int rotation = windowManager.getDefaultDisplay().getRotation();
            canvas.drawBitmap(bitmap, rotationMatrices[rotation], null);
        }
    }
}
