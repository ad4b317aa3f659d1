package com.zenrimex.rcs;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * A call or conference event. callDirection 0 is incoming.
 */
class MtcCallNotify {
    String type;
    int callId;
    int callType;
    int callState;
    int callDirection;
    boolean isVideo;
    boolean isHold;
    boolean isHeld;
    boolean isConference;
    boolean isToConference;
    boolean isFully;
    long beginTime;
    long endTime;
    long sessionStartTime;
    String recvInfo;
    int netType;
    int termReason;
    ArrayList<MtcCallMember> memberList = new ArrayList<>();

    /**
     * Sets the state of the member with this number, or appends a new member for it.
     */
    void updateMemberState(String number, int state) {
        for (MtcCallMember member : memberList) {
            if (TextUtils.equals(member.number, number)) {
                member.state = state;
                return;
            }
        }
        MtcCallMember member = new MtcCallMember();
        member.number = number;
        member.displayName = number;
        member.callId = callId;
        member.state = state;
        memberList.add(member);
    }
}
