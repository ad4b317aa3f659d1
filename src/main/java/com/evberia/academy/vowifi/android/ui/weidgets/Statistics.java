/*
 * Controller for a text-only overlay window. show adds a TextView to the WindowManager and starts
 * a refresh loop. In that loop, run reads the call's statistics from JRCall and posts itself again
 * on a main-thread handler. hide removes the pending run and then the view. The showing flag
 * guards both, so a repeated show or hide does nothing.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrimex.rcs.JRCall;
import com.zenrimex.rcs.JRCallItem;
import com.zenrimex.rcs.JRCallStorage;

/**
 * Floating panel over the call screen with the live statistics of one call, refreshed every
 * second. It gets the Application context, so it is an overlay window (needs SYSTEM_ALERT_WINDOW).
 */
public class Statistics implements Runnable {

    private final int callId;
    private final WindowManager windowManager;
    private final TextView textView;
    /**
     * Uses the main looper, so each refresh runs on the UI thread that owns the text view.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showing;

    public Statistics(Context context, int callId) {
        this.callId = callId;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setTextSize(11);
        textView.setPadding(16, 16, 16, 16);
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        // Without overlay permission, show returns and the panel stays hidden.
        if (showing || !Settings.canDrawOverlays(textView.getContext())) {
            return;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(textView, lp);
        showing = true;
        // Calling run directly fills the text at once instead of after the first one-second delay.
        run();
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // The queued run is removed first, so the loop stops before the view leaves the window.
        handler.removeCallbacks(this);
        windowManager.removeView(textView);
        showing = false;
    }

    @Override
    public void run() {
        JRCallItem item = JRCallStorage.getInstance().getCallItem(callId);
        // An unknown call id gives a null item, which is treated as an audio call.
        textView.setText(JRCall.getInstance().getStatistics(callId, item != null && item.isVideo()));
        // Each run schedules the next one, so the loop keeps going until hide removes it.
        handler.postDelayed(this, 1000);
    }
}
