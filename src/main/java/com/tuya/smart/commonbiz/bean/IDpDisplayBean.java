package com.tuya.smart.commonbiz.bean;

/**
 * A sensor value of a device shown on its row.
 */
public interface IDpDisplayBean extends IDpParseBean {
}
