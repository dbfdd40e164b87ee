/*
 * Holds one device or group row for the device picker: ids, names, icon URLs, room name, a time
 * value and group data. Each is a plain field, set and read as is. The list of room ids is the
 * only member without a setter and the only one created up front.
 */
package com.tuya.smart.scene.base.bean;

/**
 * A device or group offered for a scene action or condition, with its room.
 */
public class SceneDeviceBean implements java.io.Serializable {
    private String devId;
    private String name;
    private String iconUrl;
    private String defaultUrl;
    private String roomName;
    private long time;
    /**
     * Set independently of groupId and groupName; nothing here ties the three together.
     */
    private boolean group;
    private long groupId;
    private String groupName;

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

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        this.defaultUrl = defaultUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Final and never null. getRoomBelongList returns this same list, so callers fill it by adding
     * to it, and those additions stay on the bean.
     */
    private final java.util.List<Long> roomBelongList = new java.util.ArrayList<>();

    /** The ids of the rooms the device is in (-1: none). */
    public java.util.List<Long> getRoomBelongList() {
        return roomBelongList;
    }
}
