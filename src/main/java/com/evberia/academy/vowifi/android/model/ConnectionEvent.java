/*
 * An event carrying one integer code; LoginManager posts it with 113 after a logout result.
 */
package com.evberia.academy.vowifi.android.model;

public class ConnectionEvent {
    private int code;

    public ConnectionEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
