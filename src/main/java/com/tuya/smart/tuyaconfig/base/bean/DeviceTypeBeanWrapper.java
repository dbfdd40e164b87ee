package com.tuya.smart.tuyaconfig.base.bean;

/**
 * A catalog product as the lists hand it on, with the list's item type.
 */
public class DeviceTypeBeanWrapper {
    /**
     * The product is fixed when the wrapper is made; the item type is 0 until setType is called.
     */
    private final DeviceTypeBean typeBean;
    private int type;

    public DeviceTypeBeanWrapper(DeviceTypeBean typeBean) {
        this.typeBean = typeBean;
    }

    public DeviceTypeBean getTypeBean() {
        return typeBean;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
