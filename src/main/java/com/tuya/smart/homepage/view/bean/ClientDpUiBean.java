/*
 * Holds one function of a device row as a mutable bean with only getters and setters.
 * BaseFuncFlowAdapter reads just the title and displayStatus to draw a chip. It hands the whole
 * bean back on a tap, so the other fields reach the tap's listener unchanged.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * A function (dp) chip of an item.
 */
public class ClientDpUiBean {
    private int switchStatus;
    /**
     * Kept apart from displayStatus. The chip shows displayStatus and never reads this field.
     */
    private String status;
    /**
     * Set as is on the chip's status line. A null shows as empty text, since TextView treats null
     * as an empty string.
     */
    private String displayStatus;
    /**
     * The chip's title line. As with displayStatus, a null shows as empty text.
     */
    private String title;
    private String parentId;
    private boolean online;
    private String id;
    private int index;
    private boolean boolDp;
    private String iconFontContent;

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isBoolDp() {
        return boolDp;
    }

    public void setBoolDp(boolean boolDp) {
        this.boolDp = boolDp;
    }

    public String getIconFontContent() {
        return iconFontContent;
    }

    public void setIconFontContent(String iconFontContent) {
        this.iconFontContent = iconFontContent;
    }
}
