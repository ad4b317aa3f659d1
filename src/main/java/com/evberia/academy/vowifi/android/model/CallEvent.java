/*
 * An event holding one integer code, set at construction and read through getCode.
 */
package com.evberia.academy.vowifi.android.model;

public class CallEvent {
    private int code;

    public CallEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
