// Stand-in for the Tuya SDK's ITuyaSmartActivatorListener: written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

/** onStep reports "device_find" (the device id) and "device_bind_success" (the DeviceBean) before onActiveSuccess. */
public interface ITuyaSmartActivatorListener {
    void onError(String errorCode, String errorMsg);

    void onActiveSuccess(DeviceBean devResp);

    void onStep(String step, Object data);
}
