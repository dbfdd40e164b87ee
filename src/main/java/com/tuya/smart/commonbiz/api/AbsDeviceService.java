package com.tuya.smart.commonbiz.api;

/**
 * The device service: the news about devices that left the user.
 */
public abstract class AbsDeviceService {
    public abstract void onShareFamilyRemoved();

    public abstract void onDeviceRemoved(String devId);
}
