// Stand-in for the Tuya SDK's VoiceCommandBean (the answer to a spoken command): written from its callers in this app.
package com.tuya.smart.home.sdk.bean;

public class VoiceCommandBean {
    private String dmText;
    private boolean keepSession;

    public String getDmText() {
        return dmText;
    }

    public void setDmText(String dmText) {
        this.dmText = dmText;
    }

    public boolean isKeepSession() {
        return keepSession;
    }

    public void setKeepSession(boolean keepSession) {
        this.keepSession = keepSession;
    }
}
