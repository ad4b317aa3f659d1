/*
 * Enums for message direction, error, state and type, alongside the engine IM constants this class
 * inherits.
 */
package com.zenrimex.rcs;

import com.zenrimex.cmcc.app.lemon.MtcImConstants;
import com.zenrimex.cmcc.app.lemon.MtcImSessConstants;

public class JRMessageConstants implements MtcImConstants, MtcImSessConstants {
    
    public enum Direction {
        SEND,
        RECV
    }

    public enum Error {
        NONE,
        NOT_LOGIN,
        FUNCATION_ERROR,
        PARAM_ERROR,
        SESS_ERROR,
        FILE_NOT_FOUND_ERROR,
        THUMB_NOT_FOUND_ERROR,
        OTHER_ERROR
    }

    /**
     * JRMessageImpl.getItemMsgState maps engine state codes onto these values, and unknown codes
     * become INIT.
     */
    public enum State {
        INIT,
        SENDING,
        SENDING_PAUSE,
        SEND_OK,
        SEND_FAILED,
        RECEIVE_INVITE,
        RECEIVEING,
        RECEIVEING_PAUSE,
        RECEIVE_OK,
        RECEIVE_FAILED
    }

    /**
     * Ordinal order differs from the engine's numeric message codes, so JRMessageImpl converts
     * explicitly in both directions.
     */
    public enum Type {
        UNKNOWN,
        PMSG,
        LMSG,
        IMAGE,
        VIDEO,
        AUDIO,
        VCARD,
        GEO,
        OTHER_FILE
    }
}
