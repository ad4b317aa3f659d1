/*
 * Callback that performs some operation on a single given View.
 */
package com.evberia.academy.vowifi.android.ui.weidgets;

import android.view.View;

public interface ViewAction {
    void accept(View view);
}
