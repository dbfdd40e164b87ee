// Stand-in for the Tuya SDK's LAN discovery listener: written from its callers in this app.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

public interface ITuyaSearchDeviceListener {
    void onDeviceFind(String gwId, DeviceActiveEnum type);
}
