/*
 * Shows one toast at a time: each new message cancels the toast held in the static field before it
 * builds the next one. The post methods hop to the main looper through a shared Handler, while
 * showShort and showShortRes build the toast on the calling thread. Static style fields for
 * position, custom view, text color and background shape every toast, and 0x12000000 and -1 mean
 * unset.
 */
package com.evberia.academy.vowifi.base.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Prompt a toast message
 */
public final class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static Toast toast;
    private static int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private static int xOffset = 0;
    /**
     * 64dp in pixels, rounded: at density 2.0 this is 64*2+0.5 = 128.5, truncated to 128.
     */
    private static int yOffset = (int) (64 * Utils.getApp().getResources().getDisplayMetrics().density + 0.5);
    /**
     * Held weakly, so once the view is collected, showMessage falls back to a system toast.
     */
    private static WeakReference<View> customView;
    /**
     * 0x12000000 marks "no override" here and for textColor, so that exact color can never be
     * applied.
     */
    private static int backgroundColor = 0x12000000;
    /**
     * -1 means unset; when set, it takes precedence over backgroundColor.
     */
    private static int backgroundResource = -1;
    private static int textColor = 0x12000000;
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    public static void postShortRes(final int resId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showShortRes(resId);
            }
        });
    }

    public static void postShort(final CharSequence msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showShort(msg);
            }
        });
    }

    public static void showShortRes(int resId) {
        showResource(resId, Toast.LENGTH_SHORT);
    }

    private static void showResource(int resId, int duration) {
        // toString drops any styling spans in the resource text.
        showMessage(Utils.getApp().getResources().getText(resId).toString(), duration);
    }

    public static void postLong(final CharSequence msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showMessage(msg, Toast.LENGTH_LONG);
            }
        });
    }

    private static void showMessage(CharSequence text, int duration) {
        // Cancelling first makes a new message replace the visible one instead of queuing behind
        // it.
        cancel();
        boolean isSystemToast = true;
        if (customView != null) {
            View view = customView.get();
            if (view != null) {
                toast = new Toast(Utils.getApp());
                toast.setView(view);
                toast.setDuration(duration);
                isSystemToast = false;
            }
        }

        if (isSystemToast) {
            if (textColor != 0x12000000) {
                SpannableString colorText = new SpannableString(text);
                colorText.setSpan(new ForegroundColorSpan(textColor), 0, colorText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                toast = Toast.makeText(Utils.getApp(), colorText, duration);
            } else {
                toast = Toast.makeText(Utils.getApp(), text, duration);
            }
        }

        View toastView = toast.getView();

        if (backgroundResource != -1) {
            toastView.setBackgroundResource(backgroundResource);


        } else if (backgroundColor != 0x12000000) {
            toastView.setBackgroundColor(backgroundColor);
        }

        // Gravity and offsets apply to custom and system toasts alike.
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }

    public static void showShort(CharSequence msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }
}
