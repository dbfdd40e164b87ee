/*
 * Holds one device or group and compares by identity, so list lookups such as contains or remove
 * match on id and type only. Name, room and both display orders are left out of equals and
 * hashCode. The type field holds a BizParentTypeEnum value: 5 for a group, 6 for a device.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A device or a group (type: BizParentTypeEnum) as the room pages list it; one per id and type.
 */
public class DeviceInRoomBean implements Serializable {
    private String id;
    private String name;
    private String roomName;
    private int type;
    private String iconUrl;
    private int displayOrder;
    private int homeDisplayOrder;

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceInRoomBean)) {
            return false;
        }
        DeviceInRoomBean other = (DeviceInRoomBean) o;
        // A device and a group that share an id are not equal, and two null ids are equal when the
        // types match.
        return type == other.type && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        // A null id hashes as 0; for example, a device with a null id hashes to 31*0+6 = 6.
        return 31 * (id == null ? 0 : id.hashCode()) + type;
    }

}
