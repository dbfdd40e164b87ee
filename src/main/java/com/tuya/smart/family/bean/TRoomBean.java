/*
 * A mutable room holder that goes between pages as an Intent extra, like "roomBean" in
 * UpdateNameActivity. Its ids list compares entries through DeviceInRoomBean's equality, which
 * uses id and type. The list stays null until setIds is called.
 */
package com.tuya.smart.family.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A room of a home with the devices and groups in it.
 */
public class TRoomBean implements Serializable {
    /**
     * The key used by the rename call updateRoomName(roomId, name).
     */
    private long roomId;
    private String name;
    private String background;
    private ArrayList<DeviceInRoomBean> ids;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ArrayList<DeviceInRoomBean> getIds() {
        return ids;
    }

    public void setIds(ArrayList<DeviceInRoomBean> ids) {
        this.ids = ids;
    }


}
