// Stand-in for the Tuya SDK's message bean: written from its callers in this app; one message of the cloud's message centre.
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
    private String msgContent;
    private long time;
    /** The message's pictures, separated by commas; an encrypted one is "url@key". */
    private String attachPics;
    private String attachVideos;

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    /** When the message was sent, in milliseconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAttachPics() {
        return attachPics;
    }

    public void setAttachPics(String attachPics) {
        this.attachPics = attachPics;
    }

    public String getAttachVideos() {
        return attachVideos;
    }

    public void setAttachVideos(String attachVideos) {
        this.attachVideos = attachVideos;
    }
}
