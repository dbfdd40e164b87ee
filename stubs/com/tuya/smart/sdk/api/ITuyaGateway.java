// Stand-in for the Tuya SDK's ITuyaGateway (TuyaHomeSdk.newGatewayInstance): written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaGateway {
    /** The gateway's sub-devices, from the cloud. */
    void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback);

    /** Told when sub-devices join or leave the gateway. */
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();
}
