// Stand-in for the Tuya SDK's DataPointTypeEnum: written from its callers in this app.
package com.tuya.smart.android.device.enums;

/** The period of a data point's statistics. */
public enum DataPointTypeEnum {
    DAY, WEEK, MONTH
}
