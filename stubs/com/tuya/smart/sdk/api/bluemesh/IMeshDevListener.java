// Stand-in for the Tuya SDK's IMeshDevListener (news of a Bluetooth mesh's devices): written from its callers in this app.
package com.tuya.smart.sdk.api.bluemesh;

import java.util.List;

public interface IMeshDevListener {
    void onDpUpdate(String nodeId, String dps, boolean isFromLocal);

    void onStatusChanged(List<String> online, List<String> offline, String gwId);

    void onNetworkStatusChanged(String devId, boolean status);

    void onRawDataUpdate(byte[] bytes);

    void onDevInfoUpdate(String devId);

    void onRemoved(String devId);
}
