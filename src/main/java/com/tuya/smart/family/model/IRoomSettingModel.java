package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One room: saves the room's devices, splits the devices into those in and out of the room, renames it.
 */
public interface IRoomSettingModel {
    /**
     * Sends only the changes: the devices to add to roomId and the devices to take out of it.
     */
    void updateRoomDevices(long roomId, List<DeviceInRoomBean> addList, List<DeviceInRoomBean> delList);

    void splitRoomDevices(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> list);

    void updateRoomName(TRoomBean room);

    void onDestroy();
}
