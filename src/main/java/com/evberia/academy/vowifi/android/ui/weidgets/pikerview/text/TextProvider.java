/*
 * Supplies a character sequence on demand for display.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.pikerview.text;

public interface TextProvider {
    CharSequence getText();
}
