// Stand-in for the Tuya mesh SDK's ITuyaBlueMeshDevice (a mesh network's devices): written from its callers in this app.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** Sends data points (a JSON object) to the node over the mesh; pcc is the node's category. */
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    /** Asks the nodes of the category (or the one node) over the mesh whether they are there. */
    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void onDestroy();

    /** Sends data points to a mesh group (its local id) over the mesh. */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    /** Takes the node out of the mesh and the home. */
    void removeMeshSubDev(String devId, IResultCallback callback);

    /** A new cloud group of the mesh on the group address localId (hex); the answer is the group's id. */
    void addGroup(String name, String pcc, String localId,
                  com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long> callback);

    /** Sends the firmware file to the node over the mesh, block after block; the node restarts with the version. */
    void startSubDevOta(String devId, String filePath, String version, com.tuya.smart.sdk.api.IOtaListener listener);
}
