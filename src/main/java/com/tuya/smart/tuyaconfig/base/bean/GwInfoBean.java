/*
 * Holds a gateway found on the local network: its product name and icon beside the raw discovery
 * record, with plain getters and setters and no checks.
 */
package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A gateway found on the LAN with its product's name and icon.
 */
public class GwInfoBean {
    private String id;
    private String name;
    private String icon;
    /**
     * The record as discovery returned it, null until setHgwBean is called.
     */
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    public void setHgwBean(com.tuya.smart.android.hardware.bean.HgwBean hgwBean) {
        this.hgwBean = hgwBean;
    }
}
