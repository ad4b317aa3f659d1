/*
 * Holds one call record as a plain entity with eight fields. The fields are public and also
 * reachable through getters and setters. They are filled by the full constructor or one by one.
 * The no-argument constructor leaves id null, the numbers at zero and the flags false until
 * setters fill them.
 */
package com.evberia.academy.vowifi.model.bean;

/**
 * One call-log row (table CALL_LOG). duration is in seconds.
 */
public class CallLog {

    /**
     * Boxed, so a record not yet stored can carry null until the database key is known.
     */
    public Long id;
    public String phone;
    /**
     * Stored exactly as given; neither the constructor nor the setter checks the range.
     */
    public int callStatus;
    public int callType;
    /**
     * The getter for this flag is getIsIncoming, and the conference flag follows the same pattern,
     * so code that looks for a bean-style isIncoming() method will not find one.
     */
    public boolean isIncoming;
    public long beginTime;
    public long duration;
    public boolean isConference;

    public CallLog() {
    }

    /**
     * Arguments come in this order: id, phone, callStatus, callType, isIncoming, beginTime,
     * duration, isConference. Swapping two ints or two booleans still compiles but stores the
     * values in the wrong fields.
     */
    public CallLog(Long id, String phone, int callStatus, int callType, boolean isIncoming,
                   long beginTime, long duration, boolean isConference) {
        this.id = id;
        this.phone = phone;
        this.callStatus = callStatus;
        this.callType = callType;
        this.isIncoming = isIncoming;
        this.beginTime = beginTime;
        this.duration = duration;
        this.isConference = isConference;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public boolean getIsIncoming() {
        return isIncoming;
    }

    public void setIsIncoming(boolean isIncoming) {
        this.isIncoming = isIncoming;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean getIsConference() {
        return isConference;
    }

    public void setIsConference(boolean isConference) {
        this.isConference = isConference;
    }
}
