// Stand-in for the Tuya SDK's ISubDevListener (a gateway's sub-device changes): written from its callers in this app.
package com.tuya.smart.sdk.api;

import java.util.List;

public interface ISubDevListener {
    void onSubDevDpUpdate(String devId, String dpStr);

    void onSubDevRemoved(String devId);

    void onSubDevAdded(String devId);

    void onSubDevInfoUpdate(String devId);

    void onSubDevStatusChanged(List<String> onlineList, List<String> offlineList);
}
