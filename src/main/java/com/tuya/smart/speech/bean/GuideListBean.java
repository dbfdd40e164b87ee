/*
 * Plain holder of one list, replaced whole by its setter; it stays null until set.
 */
package com.tuya.smart.speech.bean;

import java.util.List;

/**
 * The voice tips: sentences to try.
 */
public class GuideListBean {
    private List<String> voiceList;

    public List<String> getVoiceList() {
        return voiceList;
    }

    public void setVoiceList(List<String> voiceList) {
        this.voiceList = voiceList;
    }
}
