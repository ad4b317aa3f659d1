/*
 * Holds a loginToken and expireTime pair in public fields, and toString prints both.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class ModifyPassBean {

    public String loginToken;
    public String expireTime;

    @Override
    public String toString() {
        return "ModifyPassBean{" +
                "loginToken='" + loginToken + '\'' +
                ", expireTime='" + expireTime + '\'' +
                '}';
    }
}
