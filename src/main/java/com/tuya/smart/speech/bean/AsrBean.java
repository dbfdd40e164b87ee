package com.tuya.smart.speech.bean;

/**
 * The answer of the speech recognition to an uploaded recording.
 */
public class AsrBean {
    /**
     * The recognised text; it may be null when not set.
     */
    private String asrText;

    public String getAsrText() {
        return asrText;
    }

    public void setAsrText(String asrText) {
        this.asrText = asrText;
    }
}
