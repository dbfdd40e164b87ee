// Stand-in for the Tuya SDK's ITuyaZigbeeGroup (TuyaHomeSdk.newZigbeeGroupInstance): written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;

public interface ITuyaZigbeeGroup {
    /** The gateway adds (type 0) or removes (type 1) the devices to or from its group; it tells which it could. */
    void sendCommand(String meshId, List<String> devIds, String localId, int type,
                     ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback);

    /** The cloud's group holds exactly these devices. */
    void updateGroupDeviceList(long homeId, List<String> devIds, IResultCallback callback);
}
