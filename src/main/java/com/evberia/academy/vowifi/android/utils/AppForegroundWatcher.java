/*
 * Reports when the application as a whole moves to the foreground or background by counting
 * started activities through lifecycle callbacks registered on the Application. register stores
 * the listener and installs the callbacks. The count going from 0 to 1 fires onForeground, and
 * going from 1 to 0 fires onBackground.
 */
package com.evberia.academy.vowifi.android.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppForegroundWatcher {

    private ForegroundListener listener;

    public interface ForegroundListener {
        void onForeground();

        void onBackground();
    }

    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities between onStart and onStop; the other callbacks leave it untouched.
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            if (startedCount == 1 && listener != null) {
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            // A null listener only suppresses the notification; the count keeps updating either
            // way.
            if (startedCount == 0 && listener != null) {
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * The listener is set before the callbacks are installed, so the first onActivityStarted
     * already sees it.
     */
    public void register(Application application, ForegroundListener listener) {
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(callbacks);
    }

}
