package com.zenrimex.rcs;

import java.util.ArrayList;

/**
 * Builds JRCallItems as the engine hands them to CuApp's call callbacks (their fields are
 * package-private).
 */
public final class CallItemFixture {

    private CallItemFixture() {
    }

    public static JRCallItem call(boolean incoming, long beginTime, String... numbers) {
        JRCallItem item = new JRCallItem();
        item.callDirection = incoming ? JRCallConstants.Direction.INCOMING : JRCallConstants.Direction.OUTGOING;
        item.callState = incoming ? JRCallConstants.State.INCOMING : JRCallConstants.State.OUTGOING;
        item.beginTime = beginTime;
        item.memberList = new ArrayList<>();
        for (String number : numbers) {
            JRCallMember member = new JRCallMember();
            member.number = number;
            item.memberList.add(member);
        }
        return item;
    }

    /** Moves the call to state at time: TALKING sets the talking start, any state the end time. */
    public static void move(JRCallItem item, JRCallConstants.State state, long time) {
        item.callState = state;
        if (state == JRCallConstants.State.TALKING) {
            item.talkingBeginTime = time;
        }
        item.endTime = time;
    }
}
