/*
 * Listener for received and updated text, file and geolocation messages, each delivered as a
 * JRMessageItem.
 */
package com.zenrimex.rcs;

public interface JRMessageCallback {
    void onFileMessageReceive(JRMessageItem item);

    void onFileMessageUpdate(JRMessageItem item);

    void onGeoMessageReceive(JRMessageItem item);

    void onGeoMessageUpdate(JRMessageItem item);

    void onTextMessageReceive(JRMessageItem item);

    void onTextMessageUpdate(JRMessageItem item);
}
