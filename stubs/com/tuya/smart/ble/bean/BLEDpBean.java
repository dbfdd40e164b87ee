// Stand-in for the Tuya BLE SDK's BLEDpBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

/** One data point the device reported: id, type (1 bool, 2 value, 3 string, 4 enum) and value. */
public class BLEDpBean {
    private final int id;
    private final int type;
    private final Object value;

    public BLEDpBean(int id, int type, Object value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /** An enum's value as the schema names it. */
    public Object getDpValueEnum(SchemaBean schema) {
        return value;
    }

    public Object getDpValueExceptEnum() {
        return value;
    }
}
