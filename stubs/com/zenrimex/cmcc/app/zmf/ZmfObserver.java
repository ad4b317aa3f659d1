// Stand-in for the native media engine's Java side: observer of the events Zmf.sendMessage posts.
package com.zenrimex.cmcc.app.zmf;

import org.json.JSONObject;

public interface ZmfObserver {
    /**
     * event is one of the Zmf event codes (AudioInputRequestStart ... VideoErrorOccurred); json
     * holds the event's fields under the Zmf key names.
     */
    void handleNotification(int event, JSONObject json);
}
