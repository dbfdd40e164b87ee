package com.tuya.smart.family.bean;

/**
 * What a room or the home's display order holds: a group or a device.
 */
public enum BizParentTypeEnum {
    GROUP(5),
    DEVICE(6);

    /**
     * The number DeviceInRoomBean's type field holds for this kind.
     */
    private final int type;

    BizParentTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
