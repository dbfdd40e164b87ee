// Stand-in for the Tuya SDK's ITuyaDevice (one device's control): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    /** Sends data point values (a JSON object, dp id to value) to the device. */
    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    // ---- panels: a device's reports, its data points one by one, the ways of sending ----

    /** Sends the data points on the given way (local network, cloud, either). */
    void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback);

    /** The listener hears what the device reports until onDestroy or unRegisterDevListener. */
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    /** Asks the device to report one data point. */
    void getDp(String dpId, IResultCallback callback);

    /** Asks the device to report the given data points. */
    void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback);

    void onDestroy();

    /** The device goes back to its factory state and leaves its home. */
    void resetFactory(IResultCallback callback);
}
