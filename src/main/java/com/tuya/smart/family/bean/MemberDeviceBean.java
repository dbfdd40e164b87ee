package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A device of a home that is shared with a member (read from the cloud's answer with fastjson).
 */
public class MemberDeviceBean implements Serializable {
    /**
     * fastjson fills these fields by property name, so renaming a field or its getter and setter
     * changes what is read.
     */
    private String devId;
    private String name;
    private String iconUrl;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


}
