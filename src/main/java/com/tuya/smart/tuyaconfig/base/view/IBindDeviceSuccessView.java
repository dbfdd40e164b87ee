package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;

import java.util.List;

/**
 * The pairing success page: the paired devices, to rename and to put into rooms.
 */
public interface IBindDeviceSuccessView {
    void updateRoomList(List<RoomBean> rooms);

    void getRoomListFail(String error);

    void updateDevList(List<DevConfigFacadeBean> devices);

    /**
     * True shows the button's loading state, false restores it.
     */
    void showButtonLoading(boolean loading);

    /**
     * The devices have been put into their rooms.
     */
    void finishConfigDevsToRoom();
}
