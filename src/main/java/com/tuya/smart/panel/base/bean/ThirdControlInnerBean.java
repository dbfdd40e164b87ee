/*
 * A plain holder of seven fields, each with a getter and a setter and no other logic; until set,
 * the strings are null and attributeSign is 0. Its fields match ThirdControlBean's one for one,
 * except for the icon field here.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control as the cloud lists it.
 */
public class ThirdControlInnerBean {
    private String attributeKey;
    private int attributeSign;
    /**
     * This is the only field whose name differs from ThirdControlBean, which calls it icon.
     */
    private String iconV2;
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

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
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
