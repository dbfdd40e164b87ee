package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * A home's rooms: loads, sorts and removes them; the current home.
 */
public interface IRoomManageModel {
    void queryRoomList(long homeId);

    /**
     * The list's order becomes the rooms' saved order in homeId.
     */
    void sortRooms(long homeId, List<TRoomBean> rooms);

    void removeRoom(long homeId, TRoomBean room);

    FamilyBean getCurrentFamily();

    void onDestroy();
}
