package com.tuya.smart.homepage.view.bean;

/**
 * A sensor value shown on an item: its icon and text.
 */
public class SensorUIBean {
    /**
     * Shown with content on the item's row; neither is checked for null here.
     */
    private String icon;
    private String content;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
