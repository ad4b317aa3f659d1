package com.evberia.academy.vowifi.model.contact;

/**
 * One phone number of a contact.
 */
public class PhoneNumber {

    /** In ContactsContract.CommonDataKinds.Phone.TYPE_* order, so a type's ordinal is its value. */
    public enum Type {
        CUSTOM, HOME, MOBILE, WORK, FAX_WORK, FAX_HOME, PAGER, OTHER, CALLBACK, CAR, COMPANY_MAIN,
        ISDN, MAIN, OTHER_FAX, RADIO, TELEX, TTY_TDD, WORK_MOBILE, WORK_PAGER, ASSISTANT, MMS, UNKNOWN
    }

    private final String number;
    private final Type type;

    PhoneNumber(String number, int phoneType) {
        this.number = number;
        this.type = phoneType >= 0 && phoneType < Type.UNKNOWN.ordinal() ? Type.values()[phoneType] : Type.UNKNOWN;
    }

    public String getNumber() {
        return number;
    }

    public Type getType() {
        return type;
    }
}
