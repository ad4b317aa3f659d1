package com.zenrimex.rcs;

/**
 * Told of every change of the network type (MTC_ANET_* numbering).
 */
public interface JRNetCallback {
    /**
     * @param netType the new network type
     * @param oldNetType the type before the change
     */
    void onNetChange(int netType, int oldNetType);
}
