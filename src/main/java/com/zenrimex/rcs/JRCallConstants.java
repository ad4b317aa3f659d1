/*
 * Gathers the call layer's shared constants: update type codes 1 to 17, keys and values for how a
 * multi-party call is created, and enums for errors, DTMF keys, call and member states and end
 * reasons. Type and Direction re-expose JRCall's int codes under grouped names, and dealWithError
 * turns an Error into display text.
 */
package com.zenrimex.rcs;

public class JRCallConstants {

    //添加
    public static final int UPDATE_TYPE_CALL_INCOMING = 1;
    public static final int UPDATE_TYPE_CALL_OUTGOING = 2;
    public static final int UPDATE_TYPE_CALL_ALERT = 3;
    //更新
    public static final int UPDATE_TYPE_CALL_TALKING = 4;
    public static final int UPDATE_TYPE_CALL_TERMED = 5;

    public static final int UPDATE_TYPE_CALL_TO_AUDIO = 6;
    public static final int UPDATE_TYPE_CALL_TO_VIDEO = 7;
    public static final int UPDATE_TYPE_CALL_MEMBER_UPDATE = 8;

    public static final int UPDATE_TYPE_CALL_HOLD = 9;
    public static final int UPDATE_TYPE_CALL_HELD = 10;
    public static final int UPDATE_TYPE_CALL_UNHOLD = 11;
    public static final int UPDATE_TYPE_CALL_UNHELD = 12;
    public static final int UPDATE_TYPE_CALL_RECV_INFO = 13;

    public static final int UPDATE_TYPE_CALL_RENDER_START = 14;
    public static final int UPDATE_TYPE_CALL_NET_STA_CHANGED = 15;
    public static final int UPDATE_TYPE_CALL_REQ_VIDEO = 16;
    public static final int UPDATE_TYPE_CALL_TO_CONF = 17;

    /**
     * Map keys as strings; the CONF_CREATE_TYPE_* values below are boxed Integer objects, so
     * compare them with equals rather than ==.
     */
    public static final String CONF_CREATE_TYPE = "conf_create_type";
    public static final String CONF_EXTEND_SESSION_ID = "conf_extend_session_id";
    // 创建多方通话的方式
    public static final Integer CONF_CREATE_TYPE_NEW = 0;
    public static final Integer CONF_CREATE_TYPE_EXTEND = 1;
    public static final Integer CONF_CREATE_TYPE_MERGE = 2;

    /**
     * The argument is never read, so every Error, NONE and null included, yields the same fixed
     * text.
     */
    public static String dealWithError(Error error) {
        return "未知错误";
    }

    public enum Error {
        NONE,
        START_FAILED,

        TO_VIDEO_FAILED,
        TO_AUDIO_FAILED,

        HOLD_FAILED,
        UNHOLD_FAILED,

        MERGE_FAILED,
        EXTEND_FAILED,

        INVITE_FAILED,
        KICK_FAILED,

        RECORD_FAILED,
    }

    ;

    /**
     * Ordinals run 0 to 9 for the digits, then A to D as 10 to 13, POUND 14 and STAR 15, unlike
     * the JRCall ints where STAR is 10.
     */
    public enum Dtmf {
        DTMF_0,
        DTMF_1,
        DTMF_2,
        DTMF_3,
        DTMF_4,
        DTMF_5,
        DTMF_6,
        DTMF_7,
        DTMF_8,
        DTMF_9,
        DTMF_A,
        DTMF_B,
        DTMF_C,
        DTMF_D,
        DTMF_POUND,
        DTMF_STAR
    }

    ;

    /**
     * An inner class, but its compile-time constant fields are read without an instance, e.g.
     * JRCallConstants.Type.ONE_VIDEO is 1.
     */
    public class Type {
        //一对一语音
        public static final int ONE_AUDIO = JRCall.ONE_AUDIO;
        //一对一视频
        public static final int ONE_VIDEO = JRCall.ONE_VIDEO;
        //一对多语音
        public static final int MULTI_AUDIO = JRCall.MULTI_AUDIO;
        //一对多视频
        public static final int MULTI_VIDEO = JRCall.MULTI_VIDEO;
    }

    ;

    public static enum State {
        IDLE,
        INCOMING,
        OUTGOING,
        ALERTED,
        CONNECTING,
        TALKING,
        ENDED,
        RECEIVED,
        DIDEND,
    }

    ;

    public enum TremReason {
        NONE,
        //正常
        NOMAL,
        //忙碌
        BUSY,
        //对方拒接
        DECLINE,
        //不支持
        NOT_AVAILABLE,

        INTERRUPT,
    }

    ;

    public enum MemberState {
        IDLE,
        CONNECTING,
        CONNECTED,
        ALERTING,
        DIALINGIN,
        DIALINGOUT,
        ONHOLD,
        ENDING,
        LEAVED,
    }

    ;

    /**
     * These fields are static but not final, so any code can reassign them; they copy JRCall's 0
     * and 1 when the class is initialized.
     */
    public static class Direction {
        //呼入
        public static int INCOMING = JRCall.DIRECTION_IN;
        //呼出
        public static int OUTGOING = JRCall.DIRECTION_OUT;
    }

    ;
}
