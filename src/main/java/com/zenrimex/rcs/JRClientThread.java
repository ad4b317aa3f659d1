/*
 * Creates a single instance lazily through the holder class on the first getInstance call; post
 * queues each runnable on the main looper, so client callbacks run on the UI thread.
 */
package com.zenrimex.rcs;

import android.os.Handler;
import android.os.Looper;

class JRClientThread {
    private Handler mHandler;

    private JRClientThread() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static JRClientThread getInstance() {
        return MainThreadHolder.INSTANCE;
    }

    private static final class MainThreadHolder {
        private static final JRClientThread INSTANCE = new JRClientThread();
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
