/*
 * Declares an empty public class with no fields or behaviour.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class sendMsgEntity {
}
