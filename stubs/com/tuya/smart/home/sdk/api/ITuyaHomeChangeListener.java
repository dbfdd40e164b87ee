// Stand-in for the Tuya SDK's ITuyaHomeChangeListener (TuyaHomeManager.registerTuyaHomeChangeListener): written from
// its callers in this app.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ITuyaHomeChangeListener {
    void onHomeInfoChanged(long homeId);

    void onHomeAdded(long homeId);

    /** The user was invited to a home (a member with status 1). */
    void onHomeInvite(long homeId, String homeName);

    void onHomeRemoved(long homeId);

    void onServerConnectSuccess();

    void onSharedDeviceList(List<DeviceBean> sharedDeviceList);

    void onSharedGroupList(List<GroupBean> sharedGroupList);
}
