/*
 * Base view contract; presenters reach the view's context through it.
 */
package com.evberia.academy.vowifi.base.mvp;

import android.content.Context;

public interface MvpView {

    Context getContext();
}
