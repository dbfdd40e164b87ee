package com.tuya.smart.encrypteddb.bean;

/**
 * One row of the encrypted log table: its id, type, event id, time (ms) and the event as JSON.
 */
public class LogBean {
    /**
     * Boxed, so a row can have no id (null), unlike the other fields.
     */
    private Long id;
    private int type;
    private String eventId;
    /**
     * Milliseconds need a long: an int holds at most 2^31 - 1 ms, about 24.8 days after the epoch.
     */
    private long t;
    private String log;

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
}
