/*
 * Plain entity for one stored message, mapped column by column by MessageDao: id becomes _id,
 * phone becomes PHONE, content becomes CONTENT, and time goes into the NOT NULL TIME column.
 */
package com.evberia.academy.vowifi.model.bean;

/**
 * One message row (table MESSAGE).
 */
public class Message {

    /**
     * Null until MessageDao inserts the row and writes the generated key back through setId.
     */
    private Long id;
    private String phone;
    private String content;
    private long time;

    public Message() {
    }

    public Message(Long id, String phone, String content, long time) {
        this.id = id;
        this.phone = phone;
        this.content = content;
        this.time = time;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
