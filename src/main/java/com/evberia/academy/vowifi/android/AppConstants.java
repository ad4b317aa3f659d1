package com.evberia.academy.vowifi.android;

public final class AppConstants {

    /**
     * Boxed flag; true turns off the crash reporter's debug mode in CuApp.
     */
    public static final Boolean IS_RELEASE = true;

    /**
     * Account server base URL (e.g. "http://127.0.0.1:8080") used in place of the host the account models
     * name; null keeps their own address.
     */
    public static String accountServer;

    public static String accountUrl(String url) {
        return accountServer == null ? url : accountServer + url.substring(url.indexOf("/vo/"));
    }

}
