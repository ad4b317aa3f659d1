/*
 * Pairs a contact with whether that contact is on the blacklist.
 */
package com.evberia.academy.vowifi.android.model.bean;

import com.evberia.academy.vowifi.model.contact.Contact;

public class ContactInfoBean {

    public Contact contact;
    public boolean isInBlackList;
}
