package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * A home's rooms: a(homeId) load, a(homeId, rooms) sort, a(homeId, room) remove, a() the current home.
 */
public interface IRoomManageModel {
    void a(long homeId);

    void a(long homeId, List<TRoomBean> rooms);

    void a(long homeId, TRoomBean room);

    FamilyBean a();

    void onDestroy();
}
