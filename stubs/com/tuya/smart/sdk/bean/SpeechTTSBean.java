// Stand-in for the Tuya SDK's SpeechTTSBean (a reply pushed over the voice channel): written from its callers in this app.
package com.tuya.smart.sdk.bean;

public class SpeechTTSBean {
    private boolean keepSession;
    private String requestBody;

    public boolean isKeepSession() {
        return keepSession;
    }

    public void setKeepSession(boolean keepSession) {
        this.keepSession = keepSession;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }
}
