/*
 * Describes one participant of a call. transformMember fills it from an MtcCallMember, translating
 * the int state through getMemberState, and updateCallMember merges another JRCallMember into this
 * one. mStrmId is set by neither.
 */
package com.zenrimex.rcs;

public class JRCallMember {
    /**
     * 与会成员的状态值
     */
    JRCallConstants.MemberState state;

    /**
     * 成员就是会话
     */
    int callId;

    String number;
    /**
     * 显示名称：String类型
     */
    String displayName;
    int mStrmId;

    public String getDisplayName() {
        return displayName;
    }

    public int getCallId() {
        return callId;
    }

    public String getNumber() {
        return number;
    }

    public JRCallConstants.MemberState getState() {
        return state;
    }

    public int getmStrmId() {
        return mStrmId;
    }

    /**
     * Copies every field but mStrmId; a null member throws NullPointerException.
     */
    void transformMember(MtcCallMember member) {
        state = getMemberState(member.state);
        callId = member.callId;

        number = member.number;
        displayName = member.displayName;
    }

    /**
     * A null number or displayName keeps the current value, but state and callId are always
     * overwritten, even by a null state; returns this for chaining.
     */
    JRCallMember updateCallMember(JRCallMember member){
        if (member.number != null){
            this.number = member.number;
        }
        if (member.displayName != null){
            this.displayName = member.displayName;
        }
        this.state = member.state;
        this.callId = member.callId;

        return this;
    }

    /**
     * Maps 0 to 7 onto enum states, e.g. 4 gives CONNECTED and 7 gives LEAVED; any other value,
     * such as 8 or -1, falls back to IDLE.
     */
    private JRCallConstants.MemberState getMemberState(int connectionState) {
        JRCallConstants.MemberState memberState = JRCallConstants.MemberState.IDLE;
        switch (connectionState) {
            case 0:
                memberState = JRCallConstants.MemberState.CONNECTING;
                break;
            case 1:
                memberState = JRCallConstants.MemberState.DIALINGIN;
                break;
            case 2:
                memberState = JRCallConstants.MemberState.DIALINGOUT;
                break;
            case 3:
                memberState = JRCallConstants.MemberState.ALERTING;
                break;
            case 4:
                memberState = JRCallConstants.MemberState.CONNECTED;
                break;
            case 5:
                memberState = JRCallConstants.MemberState.ONHOLD;
                break;
            case 6:
                memberState = JRCallConstants.MemberState.ENDING;
                break;
            case 7:
                memberState = JRCallConstants.MemberState.LEAVED;
                break;
        }

        return memberState;
    }
}
