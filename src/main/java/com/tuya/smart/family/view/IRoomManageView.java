/*
 * Callbacks that show a home's rooms and device types, and report the outcome of loading, saving
 * and deleting rooms.
 */
package com.tuya.smart.family.view;

import java.util.List;

/**
 * The page of a home's rooms.
 */
public interface IRoomManageView {
    void updateData(List rooms);

    void getRoomListFail(String error, String errorCode);

    void saveSuc();

    void saveFail(String error, String errorCode);

    void deleteRoomSuc();

    void deleteRoomFail(String error, String errorCode);

    void getDevTypeData(List devices);
}
