/*
 * Marker view contract; it adds no methods beyond those of MvpView.
 */
package com.evberia.academy.vowifi.android.ui.views;

import com.evberia.academy.vowifi.base.mvp.MvpView;

public interface ReadyView extends MvpView {
}
