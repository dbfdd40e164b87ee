/*
 * A plain data holder with one getter and setter per field and no checks or derived values. hdId,
 * title and content stay null, and hdType and ctime stay zero, until they are set. ctime is kept
 * as a raw long with no unit applied here.
 */
package com.tuya.smart.personal.base.bean;

/**
 * A feedback thread: what it is about (hdType and hdId), its title and its last message.
 */
public class FeedbackTalkBean {
    private String hdId;
    private int hdType;
    private String title;
    private String content;
    private long ctime;

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
