/*
 * Plain entity for one log line and its time. MtcLogDao stores and reads it, mapping id to _id,
 * content to CONTENT and time to TIME.
 */
package com.evberia.academy.vowifi.model.bean;

/**
 * One engine log entry (table MTC_LOG).
 */
public class MtcLog {

    /**
     * Left null for a new entry; MtcLogDao fills it in after the insert.
     */
    private Long id;
    private String content;
    private long time;

    public MtcLog() {
    }

    public MtcLog(Long id, String content, long time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
