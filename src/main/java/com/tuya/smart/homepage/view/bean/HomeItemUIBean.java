/*
 * Carries everything one device or group row needs: the identity and state, sort keys, the
 * function chips, sensor values, an optional warning, and the rooms the row belongs to. Rows are
 * matched only by id, through equals and hashCode, which is how DiffUtil pairs old and new rows.
 * RoomDevPagerAdapter decides which room pages show a row by reading the room list.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevIdUtils;

/**
 * A device or group row of the home list: what the row shows.
 */
public class HomeItemUIBean implements IDevUIBean {
    private String id;
    private boolean online;
    private int switchStatus;
    private String statusTip;
    private long activeTime;
    private int roomSortId;
    private int clientSortId;
    private String title;
    private boolean shared;
    private boolean showAllSubItems;
    private long errorCode;
    private String iconUrl;
    /**
     * May stay null, for a row built without functions. hasSubItems treats null like an empty
     * list.
     */
    private List<ClientDpUiBean> deviceUiBeanList;
    private List<SensorUIBean> sensorUIBeanList;
    private String roomBelong;
    private MonitorUIBean monitorUIBean;
    /**
     * Final and never null. There is no setter, so callers fill it through getRoomBelongList.
     */
    private final List<Long> roomBelongList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getStatusTip() {
        return statusTip;
    }

    public void setStatusTip(String statusTip) {
        this.statusTip = statusTip;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public int getRoomSortId() {
        return roomSortId;
    }

    public void setRoomSortId(int roomSortId) {
        this.roomSortId = roomSortId;
    }

    public int getClientSortId() {
        return clientSortId;
    }

    public void setClientSortId(int clientSortId) {
        this.clientSortId = clientSortId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isShowAllSubItems() {
        return showAllSubItems;
    }

    public void setShowAllSubItems(boolean showAllSubItems) {
        this.showAllSubItems = showAllSubItems;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<ClientDpUiBean> getDeviceUiBeanList() {
        return deviceUiBeanList;
    }

    public void setDeviceUiBeanList(List<ClientDpUiBean> deviceUiBeanList) {
        this.deviceUiBeanList = deviceUiBeanList;
    }

    public List<SensorUIBean> getSensorUIBeanList() {
        return sensorUIBeanList;
    }

    public void setSensorUIBeanList(List<SensorUIBean> sensorUIBeanList) {
        this.sensorUIBeanList = sensorUIBeanList;
    }

    public String getRoomBelong() {
        return roomBelong;
    }

    public void setRoomBelong(String roomBelong) {
        this.roomBelong = roomBelong;
    }

    /**
     * Returns the live list, not a copy: adding to it changes which room pages show this row.
     */
    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    /** A group's row (its id is a group key). */
    public boolean isGroup() {
        // A null id never counts as a group, so DevIdUtils is never called with null.
        return id != null && DevIdUtils.isGroupKey(id);
    }

    public boolean hasSubItems() {
        // True only for a non-null list with at least one function.
        return deviceUiBeanList != null && !deviceUiBeanList.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        // Only the id is compared, so two beans with the same non-null id are equal even when
        // their state differs. For example, "abc" online and "abc" offline are equal. A null id
        // makes equals return false.
        return o instanceof HomeItemUIBean && id != null && id.equals(((HomeItemUIBean) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal beans share a non-null id and so share its hash. A null id
        // hashes to 0.
        return id == null ? 0 : id.hashCode();
    }

    public MonitorUIBean getMonitorUIBean() {
        return monitorUIBean;
    }

    public void setMonitorUIBean(MonitorUIBean monitorUIBean) {
        this.monitorUIBean = monitorUIBean;
    }
}
