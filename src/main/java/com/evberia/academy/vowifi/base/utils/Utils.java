package com.evberia.academy.vowifi.base.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Holds the Application set by init. Every getter returns that same object, so init must run
 * before any of them (CuApp calls it first thing in onCreate).
 */
public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }
}
