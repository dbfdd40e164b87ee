package com.tuya.smart.cmera.uiview.bean;

/**
 * A third-party service a device can work with: its name, its page and the device attribute bit that says the device
 * supports it.
 */
public class ThirdControlBean {
    /**
     * Plain holder: name and url stay null and attributeSign stays 0 until a setter runs.
     */
    private String name;
    private String url;
    private int attributeSign;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }
}
