package com.tuya.smart.family.bean;

import java.io.Serializable;

/**
 * A suggested room name, checked (sel) or not, as the cloud's room name lists answer it.
 */
public class RoomCheckBean implements Serializable {
    /**
     * sel is true when the suggested name is checked.
     */
    public String name;
    public boolean sel;
}
