// Stand-in for the Tuya SDK's ITuyaBlueMeshDevice (control of a Bluetooth mesh's devices and groups): written from its
// callers in this app.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String category, String dps, IResultCallback callback);

    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();
}
