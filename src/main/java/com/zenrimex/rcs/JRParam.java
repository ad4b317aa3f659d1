/*
 * Plain holders for data that the JR* classes pass down to MtcEngine, one per kind of engine work:
 * SDK start, login, auto-configuration, messages and calls. Fields are set directly by callers and
 * read by the engine side, so an unset field keeps Java's default of null, 0, false or 0.0.
 */
package com.zenrimex.rcs;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parameter holders handed from the JR* classes to MtcEngine.
 */
class JRParam {

    static class InitSdk {
        public Context context;
        public String dmsServer;
        public String sdtServer;
    }

    /**
     * The port is an int, so a login built without it carries 0, not null.
     */
    static class Login {
        public String userName;
        public String pcPComService;
        public String pcPComReg;
        public String pcPComNsInfo;
        public int sipRegPushPort;
        public String sipPushRegIp;
    }

    /**
     * cpId defaults to 0 when the caller leaves it unset.
     */
    static class AutoConfig {
        public String phoneNumber;
        public String address;
        public String cuei;
        public String vender;
        public String vendorName;
        public String vendorVersion;
        public String code;
        public int cpId;
    }

    /**
     * One holder serves text, file and geo messages alike. Fields that do not apply to a kind keep
     * their defaults, for example latitude, longitude and radius stay 0 for a text message.
     */
    static class Message {
        public String senderNumber;
        public String recvNumber;
        public String transId;
        public String imdnId;
        public String thumbPath;
        public String filePath;
        public String fileType;
        public String text;
        public String label;
        public int duration;
        public int fileSize;
        public int transferSize;
        public int direction;
        public int messageType;
        public int sessId;
        public int state;
        public double latitude;
        public double longitude;
        public float radius;
    }

    /**
     * memberList and cookie start as null, so a reader must allow for a Call built without them.
     */
    static class Call {
        public ArrayList<JRCallMember> memberList;
        /**
         * -1 until the engine hands out an id.
         */
        public int callId = -1;
        public int callType;
        public int callDirection;
        public int callState;
        public String selfNumber;
        public long beginTime;
        public boolean isConference;
        public boolean isHold;
        public boolean isHeld;
        public boolean isMute;
        public boolean isVideo;
        /**
         * "conf_create_type" and "conf_extend_session_id"; given to the engine with the conference
         * and read back through Mtc_ConfGetCookie.
         */
        public HashMap<String, Integer> cookie;
    }
}
