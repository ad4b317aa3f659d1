/*
 * Plain public-field holders for the platform requests, one subclass per request kind. Each holder
 * extends Param, whose toString finds the runtime subclass's public fields by reflection, so a
 * field added to a holder shows up in its log text with no further code. Callers fill the fields
 * directly; every field starts as null.
 */
package com.zenrimex.rcs;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Parameter holders for the platform requests of JRNetworkRequest; toString lists the fields for
 * the logs.
 */
class JRNetworkRequestParam {

    /**
     * Base of every holder here. It has no fields of its own and only supplies the reflective
     * toString.
     */
    static class Param {
        @Override
        public String toString() {
            // getClass() is the runtime subclass, so the text starts with, for example,
            // "EndCallParam{" and not "Param{".
            StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
            // getFields returns public fields only, inherited ones included. The JVM gives no
            // fixed order, so the order in the log may differ from the declaration order.
            for (Field f : getClass().getFields()) {
                try {
                    // A null field prints as "null", and a trailing ", " stays before the '}'. For
                    // example, an UploadRingTimeParam with only uuid set to "u1" gives
                    // "UploadRingTimeParam{startTime=null, uuid=u1, type=null, }", with the fields
                    // in some order.
                    sb.append(f.getName()).append('=').append(f.get(this)).append(", ");
                } catch (IllegalAccessException ignored) {
                }
            }
            return sb.append('}').toString();
        }
    }

    static class UploadLogParam extends Param {
        /**
         * Printed through File.toString, which is its path; the file's content never reaches the
         * log.
         */
        public File file;
        public String accountInfo;
        public String deviceInfo;
        public String appKey;
        public String reason;
    }

    static class UpdateCallParam extends Param {
        public String cId;
        public String callDuration;
        public String callPhone;
        public String calledPhone;
    }

    static class CheckCapabilityParam extends Param {
        public String callType;
        public String appKey;
        public String callPhone;
    }

    static class EndCallParam extends Param {
        public String cId;
        public String uuid;
        public String endTime;
        public String callPhone;
        public String calledPhone;
        public String callDuration;
        public String callState;
        public String callStatus;
        public String failReason;
    }

    static class LoginAndLogoutParam extends Param {
        public String dataType;
        public String userType;
        public String ip;
        public String operationType;
        public String device;
        public String time;
    }

    static class StartCallParam extends Param {
        public String clientVendor;
        public String clientVersion;
        public String terminalModel;
        public String callPhone;
        public String calledPhone;
        public String callSign;
        public String callDomain;
        public String callDomainPort;
        public String terminalVendor;
        public String lat;
        public String lon;
        public String callDeviceType;
        public String device;
        public String startTime;
        public String callType;
    }

    static class SwitchCallParam extends Param {
        public String cId;
        public String callStatus;
        public String uuid;
        public String changeUser;
        public String callState;
        public String callPhone;
        public String calledPhone;
        public String callSign;
        public String callType;
        public String callDuration;
        public String endTime;
        public String device;
    }

    static class UploadRingTimeParam extends Param {
        public String startTime;
        public String uuid;
        public String type;
    }
}
