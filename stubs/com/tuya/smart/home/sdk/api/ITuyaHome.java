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
}
