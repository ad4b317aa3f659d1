/*
 * View contract with a single callback that shows an error message with a code.
 */
package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

public interface ErrorView extends MvpView {
    void showError(String message, int code);
}
