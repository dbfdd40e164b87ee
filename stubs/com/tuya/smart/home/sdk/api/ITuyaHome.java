// Stand-in for the Tuya SDK's ITuyaHome (TuyaHomeSdk.newHomeInstance(homeId)): written from its callers in this app.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.DeviceAndGroupInHomeBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHome {
    /** The home as last known locally, or null when it is not (yet) known to this user. */
    HomeBean getHomeBean();

    void getHomeDetail(ITuyaHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    /** Also adds the named rooms the home does not have yet. */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom,
                    IResultCallback callback);

    void dismissHome(IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    void sortRoom(List<Long> idList, IResultCallback callback);

    void queryRoomList(ITuyaGetRoomListCallback callback);

    void sortDevInHome(String homeId, List<DeviceAndGroupInHomeBean> list, IResultCallback callback);

    /** The home's device warnings, pushed as devices raise them. */
    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);

    /** The rooms that hold the given devices, each with those of the devices it holds. */
    List<com.tuya.smart.home.sdk.bean.RoomBean> queryRoomInfoByDevice(List<com.tuya.smart.sdk.bean.DeviceBean> devices);

    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    // ---- panels: what the home's devices report ----

    void registerHomeStatusListener(ITuyaHomeStatusListener listener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);

    // ---- panels: groups ----

    /** The home's devices of the product, checked when they are in the group (groupId 0 for a new group). */
    void queryDeviceListToAddGroup(long groupId, String productId,
                                   com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.sdk.bean.GroupDeviceBean>> callback);

    /** The same, among the sub-devices of one Zigbee gateway. */
    void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String meshId,
                                         com.tuya.smart.home.sdk.callback.ITuyaResultCallback<List<com.tuya.smart.sdk.bean.GroupDeviceBean>> callback);

    void createGroup(String productId, String name, List<String> devIds,
                     com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long> callback);

    /** An empty Zigbee group of the gateway (meshId); its devices join by the gateway's command. */
    void createZigbeeGroup(String productId, String meshId, int type, String name,
                           com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean> callback);
}
