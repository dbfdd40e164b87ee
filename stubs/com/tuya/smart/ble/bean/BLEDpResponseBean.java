// Stand-in for the Tuya BLE SDK's BLEDpResponseBean: written from its callers in this app.
package com.tuya.smart.ble.bean;

import java.util.List;

/** A dp report (type 3 after a command, 4 the answer to a query). */
public class BLEDpResponseBean {
    private final int type;
    private final List<BLEDpBean> dpList;

    public BLEDpResponseBean(int type, List<BLEDpBean> dpList) {
        this.type = type;
        this.dpList = dpList;
    }

    public int getType() {
        return type;
    }

    public List<BLEDpBean> getDpList() {
        return dpList;
    }
}
