/*
 * Hides the soft keyboard for the window that holds the given view.
 */
package com.evberia.academy.vowifi.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * Gets the input method manager from the application context; flag 0 sets no hide conditions.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
