/*
 * Marker view contract for activities that adds nothing to the base view.
 */
package com.evberia.academy.vowifi.base.mvp;

public interface ActivityView extends MvpView {

}
