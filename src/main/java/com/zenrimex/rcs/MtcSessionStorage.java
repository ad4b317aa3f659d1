package com.zenrimex.rcs;

import java.util.HashMap;

/**
 * Engine session id of each file or geo transfer, keyed by transfer id.
 */
class MtcSessionStorage {
    private static final MtcSessionStorage sInstance = new MtcSessionStorage();
    private final HashMap<String, Integer> mSessions = new HashMap<>();

    static MtcSessionStorage getInstance() {
        return sInstance;
    }

    synchronized void saveSessionId(String transId, int sessId) {
        mSessions.put(transId, sessId);
    }

    synchronized void removeSessionId(String transId) {
        mSessions.remove(transId);
    }
}
