// Stand-in for the Tuya SDK's Zigbee group (TuyaHomeSdk.newZigbeeGroupInstance): written from its callers in this app.
// The gateway's part (a device joins the group only when it is online) is the cloud stand-in's (PanelCloud).
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;

class TuyaZigbeeGroup implements ITuyaZigbeeGroup {
    private final long groupId;

    TuyaZigbeeGroup(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public void sendCommand(String meshId, List<String> devIds, String localId, int type,
                            final ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        CloudCall.send("tuya.m.gateway.group.command", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, ZigbeeGroupCreateResultBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "meshId", meshId, "devIds", devIds, "localId", localId, "type", type);
    }

    @Override
    public void updateGroupDeviceList(long homeId, List<String> devIds, IResultCallback callback) {
        CloudCall.send("tuya.m.group.device.update", callback, "groupId", groupId, "devIds", devIds);
    }
}
