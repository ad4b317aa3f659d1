/*
 * An event holding one public, mutable boolean flag, set when it is built.
 */
package com.evberia.academy.vowifi.android.model;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
