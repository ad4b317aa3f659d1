/*
 * Holds the application context for address-book reads. initialize must run before getQuery, or
 * the returned Query carries a null context.
 */
package com.evberia.academy.vowifi.model.contact;

import android.content.Context;

/**
 * Entry point to the system address book.
 */
public class Contacts {

    private static Context context;

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        return new Query(context);
    }
}
