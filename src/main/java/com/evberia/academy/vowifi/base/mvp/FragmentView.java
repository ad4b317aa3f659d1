/*
 * Marker view contract for fragments that adds nothing to the base view.
 */
package com.evberia.academy.vowifi.base.mvp;

public interface FragmentView extends MvpView {

}
