package com.zenrimex.rcs;

/**
 * Result of an engine call. cookie carries the failure code of initialize (1 folders, 2 native
 * library, 3 ABI, 4 module registration, 11 NTP).
 */
class JRResult {
    public boolean succ;
    public int cookie;

    JRResult(boolean succ) {
        this.succ = succ;
    }

    JRResult(boolean succ, int cookie) {
        this.succ = succ;
        this.cookie = cookie;
    }
}
