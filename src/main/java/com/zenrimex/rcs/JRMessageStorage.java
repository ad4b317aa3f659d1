package com.zenrimex.rcs;

import java.util.HashMap;

/**
 * Messages waiting for engine updates, keyed by imdnId (text) or transId (file, geo).
 */
class JRMessageStorage {
    private static final JRMessageStorage sInstance = new JRMessageStorage();
    private final HashMap<String, JRMessageItem> mMessages = new HashMap<>();

    static JRMessageStorage getInstance() {
        return sInstance;
    }

    synchronized void addMessage(String key, JRMessageItem item) {
        mMessages.put(key, item);
    }

    synchronized JRMessageItem getMessage(String key) {
        return mMessages.get(key);
    }

    synchronized void removeMessage(String key) {
        mMessages.remove(key);
    }
}
