package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * Names a room or a home: adds a room, the suggested room names, renames a home or a room.
 */
public interface IUpdateNameModel {
    /**
     * Adds roomName as a new room of homeId; updateRoom2 renames roomId.
     */
    void addRoom2(long homeId, String roomName);

    void loadRoomCheckList();

    void updateFamily(FamilyBean familyBean);

    void updateRoom2(long roomId, String roomName);

    void onDestroy();
}
