/*
 * One shared device's row data for the share detail page: id, an open flag, icon address, name,
 * and the names of the room and home it belongs to. All members are plain getters and setters with
 * no checks.
 */
package com.tuya.smart.sharedevice.bean;

/**
 * A shared device as the share detail page lists it.
 */
public class SharedDevicesInfoBean {
    private String id;
    private boolean open;
    private String iconUrl;
    private String name;
    /**
     * Room and home are kept as display names, not ids.
     */
    private String belongRoomName;
    private String belongHomeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }
}
