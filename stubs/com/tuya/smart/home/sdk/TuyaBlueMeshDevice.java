// Stand-in for the Tuya SDK's Bluetooth mesh control (TuyaHomeSdk.newBlueMeshDeviceInstance / newSigMeshDeviceInstance):
// written from its callers in this app. The phone is never linked to a mesh here: every command answers that the mesh
// is not connected, and the listener hears nothing.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

class TuyaBlueMeshDevice implements ITuyaBlueMeshDevice {

    @Override
    public void publishDps(String nodeId, String category, String dps, final IResultCallback callback) {
        notConnected(callback);
    }

    @Override
    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        notConnected(callback);
    }

    private static void notConnected(final IResultCallback callback) {
        TuyaCloud.later(() -> callback.onError("MESH_NOT_CONNECTED", "The mesh is not connected"));
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
    }

    @Override
    public void unRegisterMeshDevListener() {
    }
}
