// Stand-in for the Tuya SDK's ITuyaHomeStatusListener (ITuyaHome.registerHomeStatusListener): written from its callers in this app.
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeStatusListener {
    /** A device of the home reported data points (a JSON object). */
    void onDeviceDpUpdate(String devId, String dpStr);

    /** A device left the home. */
    void onDeviceRemoved(String devId);
}
