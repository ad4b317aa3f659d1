/*
 * Empty abstract base type for CallViewController; declares no members.
 */
package com.evberia.academy.vowifi.android.ui.weidgets.call;

public abstract class BaseCallView {
}
