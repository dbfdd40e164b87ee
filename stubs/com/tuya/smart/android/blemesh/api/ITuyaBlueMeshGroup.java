// Stand-in for the Tuya mesh SDK's ITuyaBlueMeshGroup (a local group of a mesh): written from its callers in this app.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshGroup {
    /** Asks the mesh's nodes which of them are in the group. */
    void queryDeviceInGroupByLocal(ILocalQueryGroupDevCallback callback);

    /** Tells the node over the mesh to join the group. */
    void addDevice(String devId, IResultCallback callback);

    /** Tells the node over the mesh to leave the group. */
    void removeDevice(String devId, IResultCallback callback);

    void onDestroy();
}
