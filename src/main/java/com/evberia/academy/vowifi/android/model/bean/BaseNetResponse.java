/*
 * Generic envelope that Gson fills from a server JSON reply: a success flag, message, code and a
 * typed data payload.
 */
package com.evberia.academy.vowifi.android.model.bean;

public class BaseNetResponse<T> {

    public boolean success;
    public String msg;
    public String code;
    public T data;

    /**
     * The string leaves out data, so logging a response shows only the status fields.
     */
    @Override
    public String toString() {
        return "BaseNetResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", success=" + success +
                '}';
    }
}
