/*
 * Holds app-wide theme state in static fields: festival theme names, a theme index, the base color
 * and framework state attribute ids.
 */
package com.evberia.academy.vowifi.android.utils;

import android.content.Context;

import com.evberia.academy.vowifi.android.R;

public class ThemeManager {
	private static final String[] festivals = {
		"default", //
		"chinese_new_year", //
		"valentine", //
		"easter", //
		"mother_day", //
		"children_day", //
		"father_day", //
		"magpie",
	};
	private static Context context;
	/**
	 * Starts at -1.
	 */
	private static int themeIndex = -1;
	private static int themeColor;

	/**
	 * Framework attribute ids for drawable states, kept in static fields.
	 */
	private static int stateIdPressed = android.R.attr.state_pressed;
	private static int stateWindowFocused = android.R.attr.state_window_focused;
	private static int stateFocused = android.R.attr.state_focused;
	private static int stateSelected = android.R.attr.state_selected;
	private static int stateEnabled = android.R.attr.state_enabled;

	/**
	 * Keeps the given Context statically and reads R.color.base once, so themeColor reflects the
	 * resources at the time of this call.
	 */
	public static void init(Context context) {
		ThemeManager.context = context;
		ThemeManager.themeColor = context.getResources().getColor(R.color.base);
	}
}
