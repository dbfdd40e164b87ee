package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The page that places a device or group in a room: the home's rooms.
 */
public interface IConfigRoomDevView {
    /**
     * Gets the home's rooms as RoomBean; the page shows the list it is given.
     */
    void updateRoomList(List<RoomBean> rooms);
}
