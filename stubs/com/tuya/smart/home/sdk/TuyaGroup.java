// Stand-in for the Tuya SDK's group control (TuyaHomeSdk.newGroupInstance): written from its callers in this app. A
// published data point goes to each device of the group in the cloud stand-in (PanelCloud), which reports it back.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;

class TuyaGroup implements ITuyaGroup {
    private final long groupId;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        CloudCall.send("tuya.m.group.dp.publish", callback, "groupId", groupId, "dps", dps);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        CloudCall.send("tuya.m.group.name.update", callback, "groupId", groupId, "name", name);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        CloudCall.send("tuya.m.group.dismiss", callback, "groupId", groupId);
    }

    @Override
    public void updateDeviceList(java.util.List<String> devIds, IResultCallback callback) {
        CloudCall.send("tuya.m.group.device.update", callback, "groupId", groupId, "devIds", devIds);
    }
}
