// Stand-in for the Tuya mesh SDK's ITuyaBlueMeshDevice (a mesh network's devices): written from its callers in this app.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    void renameMeshSubDev(String devId, String name, IResultCallback callback);
}
