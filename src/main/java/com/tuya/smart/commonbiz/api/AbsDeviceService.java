package com.tuya.smart.commonbiz.api;

/**
 * The device service: told when a device was added to the home.
 */
public abstract class AbsDeviceService {
    public abstract void onDeviceAdd(String devId);
}
