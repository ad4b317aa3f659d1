/*
 * Turns a count of seconds into text made of the numbers and the unit words from the app's string
 * resources.
 */
package com.evberia.academy.vowifi.android.utils;

import android.annotation.SuppressLint;

import com.evberia.academy.vowifi.android.R;
import com.evberia.academy.vowifi.base.utils.Utils;

public class DurationFormatter {

	@SuppressLint("DefaultLocale")
	public static String formatDuration(long value) {
		// Splits the total into parts, e.g. 3725 gives hour 1, minute 2 and second 5.
		long hour = value / 3600;
		long minute = (value % 3600) / 60;
		long second = value % 60;
		// Leading zero units are dropped, so 65 prints as 01 and 05 with their units, and 5 prints
		// as just 5 unpadded.
		if (hour > 0) {
			return String.format("%d%s%02d%s%02d%s", hour, Utils.getApp().getString(R.string.Hour), minute, Utils.getApp()
					.getString(R.string.Minute), second, Utils.getApp().getString(R.string.Second));
		} else if (minute > 0) {
			return String.format("%02d%s%02d%s", minute, Utils.getApp().getString(R.string.Minute), second, Utils.getApp()
					.getString(R.string.Second));
		} else {
			return String.format("%d%s", second, Utils.getApp().getString(R.string.Second));
		}
	}
}
