// Stand-in for the Tuya SDK's DeviceRespBean (a device's cached record): written from its callers in this app.
package com.tuya.smart.interior.device.bean;

import java.util.Map;

public class DeviceRespBean {
    private final Map<String, Object> dps;

    public DeviceRespBean(Map<String, Object> dps) {
        this.dps = dps;
    }

    /** The device's data points as last known (the cache the SDK keeps). */
    public Map<String, Object> getDps() {
        return dps;
    }
}
