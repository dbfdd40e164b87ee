// Stand-in for the Tuya SDK's ISmartUpdateListener (the home's scenes changed in the cloud): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ISmartUpdateListener {
    void onSmartUpdateListener();
}
