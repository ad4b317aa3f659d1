package com.evberia.academy.vowifi.android;

public final class AppConstants {

    /**
     * Boxed flag; true turns off the crash reporter's debug mode in CuApp.
     */
    public static final Boolean IS_RELEASE = true;

}
