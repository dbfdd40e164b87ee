// Stand-in for the Tuya SDK's IDevListener (what a device reports): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface IDevListener {
    /** The device reported data points (a JSON object, dp id to value). */
    void onDpUpdate(String devId, String dpStr);

    void onRemoved(String devId);

    void onStatusChanged(String devId, boolean online);

    void onNetworkStatusChanged(String devId, boolean status);

    void onDevInfoUpdate(String devId);
}
