// Stand-in for the Tuya mesh SDK's IMeshDevListener: written from its callers in this app.
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    /** A node reported data points (a JSON object); isLocal: heard over the mesh itself. */
    void onDpUpdate(String nodeId, String dps, boolean isLocal);

    void onRawDataUpdate(byte[] bytes);

    void onStatusChanged(List<String> onlineNodes, List<String> offlineNodes, String extraId);

    void onNetworkStatusChanged(String nodeId, boolean status);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
