package com.evberia.academy.vowifi.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

/**
 * Status bar and toolbar setup. The toolbar becomes the support action bar with its default title
 * hidden; CustomToolbar draws the title and handles back. The activity must be an
 * AppCompatActivity under a NoActionBar theme.
 */
public final class ToolbarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void initToolbar(FragmentActivity activity, Toolbar toolbar) {
        setupToolbar(activity, toolbar);
    }

    public static void setToolbar(FragmentActivity activity, Toolbar toolbar) {
        setupToolbar(activity, toolbar);
    }

    public static void setupToolbar(FragmentActivity activity, Toolbar toolbar) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        appCompatActivity.setSupportActionBar(toolbar);
        appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * The call screen: content is laid out under a transparent status bar.
     */
    public static void setup(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }
}
