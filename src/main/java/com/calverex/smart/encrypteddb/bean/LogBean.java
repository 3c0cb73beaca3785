/*
 * Plain holder for one row. Every accessor stores or returns its field as is, with no validation,
 * so callers must supply consistent values.
 */
package com.calverex.smart.encrypteddb.bean;

/**
 * One row of the log / temporary_log tables of the encrypted stats database.
 */
public class LogBean {
    /**
     * Boxed Long, so it can be null; type and t are primitives and read 0 until set.
     */
    private Long id;
    private int type;
    /**
     * eventId, log, createId and repeatKey are nullable strings that default to null.
     */
    private String eventId;
    private long t;
    private String log;
    private String createId;
    private String repeatKey;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getRepeatKey() {
        return repeatKey;
    }

    public void setRepeatKey(String repeatKey) {
        this.repeatKey = repeatKey;
    }
}
