// Stand-in for the Tuya BLE scanner library's FilterTypeEnum: written from its callers in this app.
package com.tuya.smart.blescan;

/** How a scan request joins the running scan. */
public enum FilterTypeEnum {
    ADD
}
