/*
 * Once registered with the Application, it adds each activity when it is created, marks it as
 * current and moves it to the top when it resumes, and removes it when it is destroyed; the other
 * callbacks do nothing.
 */
package com.evberia.academy.vowifi.base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ActivityStack in step with the activities' lifecycles; it is the only thing that fills it.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.getInstance().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Creation always comes before resume, so the activity is already in the stack when it is
        // moved to the top.
        ActivityStack.getInstance().setCurrentActivity(activity);
        ActivityStack.getInstance().bringToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Without this, finished activities would stay in the stack.
        ActivityStack.getInstance().removeActivity(activity);
    }
}
