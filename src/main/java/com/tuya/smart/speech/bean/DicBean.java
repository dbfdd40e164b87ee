package com.tuya.smart.speech.bean;

import java.util.List;

/**
 * One card of the voice guide: phrases the user can say and a picture.
 */
public class DicBean {
    /**
     * The phrases on this card.
     */
    private List<String> dics;
    /**
     * The picture of this card.
     */
    private String url;

    public List<String> getDics() {
        return dics;
    }

    public void setDics(List<String> dics) {
        this.dics = dics;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
