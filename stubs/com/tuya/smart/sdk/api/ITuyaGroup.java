// Stand-in for the Tuya SDK's ITuyaGroup (TuyaHomeSdk.newGroupInstance: a group of devices): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaGroup {
    /** Sends data points to every device of the group. */
    void publishDps(String dps, IResultCallback callback);

    void onDestroy();

    void renameGroup(String name, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    /** The group's devices become exactly these. */
    void updateDeviceList(java.util.List<String> devIds, IResultCallback callback);
}
