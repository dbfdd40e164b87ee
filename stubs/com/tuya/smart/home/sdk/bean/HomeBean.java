// Stand-in for the Tuya SDK's HomeBean: written from its callers in this app; filled by the cloud stand-in (FamilyCloud) through fastjson.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Holds a home's details, rooms, devices and groups as plain fields with pass-through getters and
 * setters. The two mesh lists are the exception: they have no field. Each call to getMeshList or
 * getSigMeshList asks BleCloud.get().meshes for the current homeId, passing false or true, and
 * converts each JSONObject with fastjson into a new list. Set homeId before calling them, and note
 * that edits to a returned list are not kept.
 */
public class HomeBean implements java.io.Serializable {
    private long homeId;
    private String name;
    private String geoName;
    private double lon;
    private double lat;
    private boolean admin;
    private int homeStatus;
    private String inviteName;
    private int role;
    private List<RoomBean> rooms;
    private List<DeviceBean> deviceList;
    private List<GroupBean> groupList;
    private List<DeviceBean> sharedDeviceList;
    private List<GroupBean> sharedGroupList;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getHomeStatus() {
        return homeStatus;
    }

    public void setHomeStatus(int homeStatus) {
        this.homeStatus = homeStatus;
    }

    public String getInviteName() {
        return inviteName;
    }

    public void setInviteName(String inviteName) {
        this.inviteName = inviteName;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public void setSharedDeviceList(List<DeviceBean> sharedDeviceList) {
        this.sharedDeviceList = sharedDeviceList;
    }

    public List<GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }

    public void setSharedGroupList(List<GroupBean> sharedGroupList) {
        this.sharedGroupList = sharedGroupList;
    }

    // ---- Bluetooth area: the home's mesh networks (kept by the cloud's Bluetooth part) ----

    public List<com.tuya.smart.sdk.bean.BlueMeshBean> getMeshList() {
        List<com.tuya.smart.sdk.bean.BlueMeshBean> list = new java.util.ArrayList<>();
        for (com.alibaba.fastjson.JSONObject mesh : com.tuya.smart.android.network.cloud.BleCloud.get().meshes(homeId, false)) {
            list.add(mesh.toJavaObject(com.tuya.smart.sdk.bean.BlueMeshBean.class));
        }
        return list;
    }

    public List<com.tuya.smart.sdk.bean.SigMeshBean> getSigMeshList() {
        List<com.tuya.smart.sdk.bean.SigMeshBean> list = new java.util.ArrayList<>();
        for (com.alibaba.fastjson.JSONObject mesh : com.tuya.smart.android.network.cloud.BleCloud.get().meshes(homeId, true)) {
            list.add(mesh.toJavaObject(com.tuya.smart.sdk.bean.SigMeshBean.class));
        }
        return list;
    }
}
