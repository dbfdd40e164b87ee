package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One room: a(roomId, inRoom, outRoom) save the room's devices, a(room, homeId, all) split the devices into in and out
 * of the room, a(room) rename it.
 */
public interface IRoomSettingModel {
    void a(long roomId, List<DeviceInRoomBean> addList, List<DeviceInRoomBean> delList);

    void a(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> list);

    void a(TRoomBean room);

    void onDestroy();
}
