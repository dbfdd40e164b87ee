/*
 * A plain data holder with a getter and setter per field and no checks. Until they are set, the
 * two strings are null and id and ctime are zero. ctime is kept as a raw long, and nothing here
 * fixes its unit.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A message of a feedback thread, with the contact the user left.
 */
public class FeedbackMsgBean {
    private long id;
    private String content;
    private String contact;
    private long ctime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
