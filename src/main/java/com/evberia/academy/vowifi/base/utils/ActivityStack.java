/*
 * Singleton registry that keeps activities in stack order and holds the current activity weakly.
 * addActivity creates the stack lazily, so getActivities returns null and isTopActivity cannot run
 * until one activity has been added. The order changes only through addActivity, removeActivity
 * and bringToTop.
 */
package com.evberia.academy.vowifi.base.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityStack {

    private Stack<Activity> activities;
    /**
     * Held weakly, so keeping it does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> currentActivity;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    private void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishByClass(Class cls) {
        // Finished activities stay in the stack until removeActivity is called.
        if (activities.isEmpty()) {
            return;
        }
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public Stack<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        // search returns -1 when the activity is absent, so duplicates are never pushed.
        if (activities.search(activity) == -1) {
            activities.push(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities != null && activities.size() > 0) {
            activities.remove(activity);
        }
    }

    public void bringToTop(Activity activity) {
        if (activities != null && activities.size() > 0) {
            if (activities.search(activity) == -1) {
                activities.push(activity);
            } else {
                // search counts from the top starting at 1, so a result of 1 means the activity is
                // already on top.
                if (activities.search(activity) == 1) {
                    return;
                }
                activities.remove(activity);
                activities.push(activity);
            }
        }
    }

    public boolean isTopActivity(Activity activity) {
        // peek throws EmptyStackException when the stack is empty.
        return activity.equals(activities.peek());
    }

    private static class InstanceHolder {
        /**
         * Initialized on the first getInstance call through class loading, without explicit
         * locking.
         */
        private static final ActivityStack INSTANCE = new ActivityStack();
    }
}
