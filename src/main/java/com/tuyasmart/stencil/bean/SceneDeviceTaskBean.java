/*
 * Holds the display data for one scene action as plain strings with no checks.
 * SceneDeviceTaskWapperBean pairs it with the SDK's SceneTask. It is Serializable, so any field
 * added here must be serializable too.
 */
package com.tuyasmart.stencil.bean;

/**
 * How a scene action shows: its device, title, icon, value text and state.
 */
public class SceneDeviceTaskBean implements java.io.Serializable {
    /**
     * The id of the device that the shown action belongs to.
     */
    private String devId;
    private String title;
    private String iconUrl;
    private String subTitle;
    /**
     * The status is kept as free text; this class checks none of its values.
     */
    private String status;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
