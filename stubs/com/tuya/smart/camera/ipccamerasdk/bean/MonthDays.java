// Stand-in for the Tuya camera SDK's MonthDays: written from its callers in this app.
package com.tuya.smart.camera.ipccamerasdk.bean;

import java.util.List;

/** The days of a month with recordings on the SD card ("01".."31"). */
public class MonthDays {
    private List<String> dataDays;

    public List<String> getDataDays() {
        return dataDays;
    }

    public void setDataDays(List<String> dataDays) {
        this.dataDays = dataDays;
    }
}
