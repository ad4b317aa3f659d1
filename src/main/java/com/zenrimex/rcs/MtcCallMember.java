package com.zenrimex.rcs;

/**
 * A call or conference member as the engine reports it. state 0-7: connecting, dialing in,
 * dialing out, alerting, connected, on hold, ending, left.
 */
class MtcCallMember {
    String number;
    String displayName;
    int callId;
    int state;
}
