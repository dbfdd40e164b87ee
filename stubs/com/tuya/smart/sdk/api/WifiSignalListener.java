// Stand-in for the Tuya SDK's Wi-Fi signal listener of a device: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String code, String error);
}
