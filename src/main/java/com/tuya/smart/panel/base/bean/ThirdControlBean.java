/*
 * A mutable holder with one getter and one setter for each of its seven fields and no other logic;
 * until set, the strings are null and attributeSign is 0. It has the same fields as
 * ThirdControlInnerBean, except that the icon is kept in icon rather than iconV2.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control (Echo, Google Home...) a device may offer on its settings page: shown when the device has the
 * attribute bit (attributeSign).
 */
public class ThirdControlBean {
    private String attributeKey;
    /**
     * Stays 0 until setAttributeSign is called.
     */
    private int attributeSign;
    /**
     * ThirdControlInnerBean keeps its icon under the name iconV2 instead.
     */
    private String icon;
    private String id;
    private String remark;
    private String url;
    private String group;

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
