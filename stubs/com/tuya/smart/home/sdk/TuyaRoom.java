// Stand-in for the Tuya SDK's room (TuyaHomeSdk.newRoomInstance(roomId)): written from its callers in this app;
// answers through the in-memory cloud (FamilyCloud).
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    public void updateRoom(String name, IResultCallback callback) {
        CloudCall.send("tuya.m.room.update", callback, "roomId", roomId, "name", name);
    }

    /** Puts the device into this room (out of any other room of its home). */
    public void addDevice(String devId, IResultCallback callback) {
        CloudCall.send("tuya.m.room.relation.add", callback, "roomId", roomId, "type", FamilyCloud.TYPE_DEVICE, "id", devId);
    }

    public void removeDevice(String devId, IResultCallback callback) {
        CloudCall.send("tuya.m.room.relation.remove", callback, "roomId", roomId, "type", FamilyCloud.TYPE_DEVICE, "id", devId);
    }

    public void addGroup(long groupId, IResultCallback callback) {
        CloudCall.send("tuya.m.room.relation.add", callback, "roomId", roomId, "type", FamilyCloud.TYPE_GROUP, "id", groupId);
    }

    public void removeGroup(Long groupId, IResultCallback callback) {
        CloudCall.send("tuya.m.room.relation.remove", callback, "roomId", roomId, "type", FamilyCloud.TYPE_GROUP, "id", groupId);
    }

    /** The room holds exactly these devices and groups afterwards. */
    public void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback) {
        CloudCall.send("tuya.m.room.relation.save", callback, "roomId", roomId, "list", new ArrayList<>(list));
    }
}
