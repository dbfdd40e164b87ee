// Stand-in for the Tuya mesh SDK's local mesh group (newBlueMeshLocalGroupInstance): written from its callers in
// this app. The nodes keep their group addresses (the device record's "localGroups"); a node that does not answer
// over the mesh (BleCloud.silence) fails the command. The cloud keeps the mesh's group of each address (type 1) with
// the nodes that hold it, made when the first node joins and named after the address ("Group 1" for 8001).
package com.tuya.smart.android.blemesh;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaBlueMeshLocalGroup implements ITuyaBlueMeshGroup {
    private final String localGroupId;
    private final String meshId;

    /** A group of the mesh; without an id, the next free group address of the mesh (8001, 8002...). */
    public TuyaBlueMeshLocalGroup(String localGroupId, String meshId, String vendorId) {
        this.meshId = meshId;
        this.localGroupId = localGroupId != null ? localGroupId : nextGroupId();
    }

    public String getLocalGroupId() {
        return localGroupId;
    }

    private String nextGroupId() {
        int max = 0x8000;
        for (DeviceBean node : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
            for (String id : groups(node.getDevId())) {
                max = Math.max(max, Integer.parseInt(id, 16));
            }
        }
        return Integer.toHexString(max + 1);
    }

    private static List<String> groups(String devId) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        JSONArray groups = device == null ? null : device.getJSONArray("localGroups");
        return groups == null ? new ArrayList<String>() : groups.toJavaList(String.class);
    }

    @Override
    public void queryDeviceInGroupByLocal(final ILocalQueryGroupDevCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                List<String> nodeIds = new ArrayList<>();
                for (DeviceBean node : TuyaHomeSdk.getDataInstance().getMeshDeviceList(meshId)) {
                    if (groups(node.getDevId()).contains(localGroupId)) {
                        nodeIds.add(node.getNodeId());
                    }
                }
                callback.onSuccess(nodeIds);
            }
        });
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        command(devId, true, callback);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        command(devId, false, callback);
    }

    private void command(final String devId, final boolean join, final IResultCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                JSONObject device = FamilyCloud.get().deviceJson(devId);
                if (device == null || !meshId.equals(device.getString("meshId")) || BleCloud.get().isSilent(devId)) {
                    callback.onError("13002", "The node does not answer");
                    return;
                }
                List<String> groups = groups(devId);
                groups.remove(localGroupId);
                if (join) {
                    groups.add(localGroupId);
                }
                Map<String, Object> fields = new HashMap<>();
                fields.put("localGroups", new JSONArray(new ArrayList<Object>(groups)));
                FamilyCloud.get().updateDevice(devId, fields);
                keepCloudGroup(device.getLongValue("homeId"));
                callback.onSuccess();
            }
        });
    }

    private void keepCloudGroup(long homeId) {
        List<String> devIds = FamilyCloud.get().meshGroupDevIds(meshId, localGroupId);
        long groupId = FamilyCloud.get().meshGroupId(meshId, localGroupId);
        Map<String, Object> fields = new HashMap<>();
        if (groupId == 0) {
            groupId = FamilyCloud.get().addGroup(homeId, "Group " + (Integer.parseInt(localGroupId, 16) & 0xfff), devIds);
            fields.put("meshId", meshId);
            fields.put("localId", localGroupId);
            fields.put("type", 1);
        }
        fields.put("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        FamilyCloud.get().updateGroup(groupId, fields);
    }

    @Override
    public void onDestroy() {
    }
}
