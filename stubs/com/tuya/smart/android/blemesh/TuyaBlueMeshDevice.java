// Stand-in for the Tuya mesh SDK's mesh device control (newBlueMeshDeviceInstance / newSigMeshDeviceInstance):
// written from its callers in this app; the devices' records are those of the in-memory cloud.
package com.tuya.smart.android.blemesh;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TuyaBlueMeshDevice implements ITuyaBlueMeshDevice {
    private final String meshId;

    public TuyaBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    /** Whether the device is a node of this mesh. */
    private boolean isNode(String devId) {
        com.alibaba.fastjson.JSONObject device = FamilyCloud.get().deviceJson(devId);
        return device != null && meshId != null && meshId.equals(device.getString("meshId"));
    }

    @Override
    public void renameMeshSubDev(final String devId, final String name, final IResultCallback callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (!isNode(devId)) {
                    callback.onError("DEVICE_NOT_EXIST", "The device is not in the mesh");
                    return;
                }
                Map<String, Object> fields = new HashMap<>();
                fields.put("name", name);
                FamilyCloud.get().updateDevice(devId, fields);
                callback.onSuccess();
            }
        });
    }
}
