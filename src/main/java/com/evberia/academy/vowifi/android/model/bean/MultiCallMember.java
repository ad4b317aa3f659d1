/*
 * One participant in a multi-party call: display details, call duration, session state, hold and
 * talking flags, and the SDK call item the row reflects.
 */
package com.evberia.academy.vowifi.android.model.bean;

import com.zenrimex.rcs.JRCallItem;

import java.io.Serializable;

public class MultiCallMember implements Serializable {
    public String avatarUri;
    public String displayName;
    public String phoneNumber;
    public long callDuration;
    public int sessState;
    public boolean isHold;
    public boolean isTalking;
    public JRCallItem callItem;
}
