/*
 * A plain holder pairing an integer code with a message string; both fields are public and
 * mutable.
 */
package com.evberia.academy.vowifi.android.model;

public class IntStringPair {
    public int code;
    public String message;

    public IntStringPair(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
