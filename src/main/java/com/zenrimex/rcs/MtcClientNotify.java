package com.zenrimex.rcs;

/**
 * A client event. state uses the engine's registration numbering: 0 idle, 1 reging, 2 reged,
 * 3 unreging, 4 retrying.
 */
class MtcClientNotify {
    String type;
    String user;
    int state;
    int reason;
}
