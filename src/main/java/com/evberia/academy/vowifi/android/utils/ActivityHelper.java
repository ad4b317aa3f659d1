package com.evberia.academy.vowifi.android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

public class ActivityHelper {

    /**
     * Whether the app is in the foreground; AppForegroundWatcher's callbacks in CuApp set it.
     */
    public static boolean foreground;

    /**
     * Whether the top activity of the app's current task is className. False when no task is known.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }
}
