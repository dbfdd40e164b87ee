package com.tuya.smart.speech.bean;

/**
 * One message of the voice assistant: what the user said (mode 1) or the assistant's reply (mode 2).
 */
public class MessageBean {
    private long timeStamp;
    private String text;
    /**
     * Defaults to 1, the user's words, unless set otherwise.
     */
    private int mode = 1;
    /**
     * False unless set.
     */
    private boolean keepSession;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isKeepSession() {
        return keepSession;
    }

    public void setKeepSession(boolean keepSession) {
        this.keepSession = keepSession;
    }
}
