package com.tuya.smart.family.view;

import java.util.List;

/**
 * The page of one room: its name and the devices in it.
 */
public interface IRoomSettingView {
    /**
     * The room's devices first, then the ones outside it.
     */
    void updateData(List inRoom, List outRoom);

    void saveSuc();

    /**
     * Gets only the message, with no code.
     */
    void saveError(String error);

    void updateRoomSuc();
}
