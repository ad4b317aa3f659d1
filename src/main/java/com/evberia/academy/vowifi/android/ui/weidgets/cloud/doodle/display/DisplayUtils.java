/*
 * Static display helpers. One sums a view's left and top offsets up its parent chain to place the
 * view inside an ancestor. One reads the default display's metrics, and two build matching sets of
 * four rotation matrices from the screen's short and long sides. Metrics come from getRealMetrics
 * on API 17 and later, otherwise from getMetrics; the rotation builders repeat that choice
 * themselves rather than calling getDisplayMetrics.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.cloud.doodle.display;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

public class DisplayUtils {

    /**
     * Each view's left and top are relative to its parent, so every intermediate parent's offsets
     * are added, but not the group's own. If the group is not an ancestor, the sum runs until a
     * parent that is not a ViewGroup is reached.
     */
    public static Point getRelativeLocation(ViewGroup viewGroup, View view) {
        int x = view.getLeft();
        int y = view.getTop();

        ViewParent parent = view.getParent();

        // Sum offsets up the parent chain until the given group or a non-ViewGroup parent is reached
        while (parent != viewGroup && parent instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) parent;
            x += vp.getLeft();
            y += vp.getTop();
            parent = vp.getParent();
        }

        return new Point(x, y);
    }


    /**
     * When no window service is returned, the metrics come back with their default field values.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            if (supportsRealMetrics()) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
        }
        return metrics;
    }

    private static boolean supportsRealMetrics() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    /**
     * Each matrix maps a point in the natural frame (short side s by long side L) into a turned
     * frame: index 1 gives (y, s-x), 2 gives (s-x, L-y), 3 gives (L-y, x). With s=1080 and L=1920,
     * index 1 maps (100,200) to (200,980). The window manager must be non-null.
     */
    public static Matrix[] createRotationMatrices(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (supportsRealMetrics()) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        int smallestWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int largestWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        Matrix[] rotations = new Matrix[4];
        rotations[0] = new Matrix();

        rotations[1] = new Matrix();
        rotations[1].postRotate(-90);
        rotations[1].postTranslate(0, smallestWidth);

        rotations[2] = new Matrix();
        rotations[2].postRotate(180);
        rotations[2].postTranslate(smallestWidth, largestWidth);

        rotations[3] = new Matrix();
        rotations[3].postRotate(90);
        rotations[3].postTranslate(largestWidth, 0);

        return rotations;
    }

    /**
     * Index i undoes the matching matrix from createRotationMatrices by translating first and then
     * rotating back. Index 1 sends (200,980) to (1080-980, 200) = (100,200).
     */
    public static Matrix[] createInverseRotationMatrices(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        if (supportsRealMetrics()) {
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            windowManager.getDefaultDisplay().getMetrics(metrics);
        }
        int smallestWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        int largestWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        Matrix[] rotations = new Matrix[4];
        rotations[0] = new Matrix();

        rotations[1] = new Matrix();
        rotations[1].postTranslate(0, -smallestWidth);
        rotations[1].postRotate(90);

        rotations[2] = new Matrix();
        rotations[2].postTranslate(-smallestWidth, -largestWidth);
        rotations[2].postRotate(180);

        rotations[3] = new Matrix();
        rotations[3].postTranslate(-largestWidth, 0);
        rotations[3].postRotate(-90);

        return rotations;
    }
}
