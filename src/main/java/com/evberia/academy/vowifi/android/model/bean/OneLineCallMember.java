/*
 * Avatar, display name and phone number of one call party, with no call state.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class OneLineCallMember {
    public String avatarUri;
    public String displayName;
    public String phoneNumber;
}
