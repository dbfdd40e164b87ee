package com.tuya.smart.commonbiz.api;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import unnamed.EmptyDeviceServiceListener;

/**
 * The device service: devices' and groups' data points parsed for the lists, and the news about them.
 */
public abstract class AbsDeviceService {
    /**
     * Listeners get the device and group news sent through the on... methods below.
     */
    public abstract void registerDeviceServiceListener(EmptyDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(EmptyDeviceServiceListener listener);

    public abstract void clearCache();

    /**
     * DeviceServiceImpl parses the given bean itself and returns null when it cannot be parsed.
     */
    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    /**
     * By device id; the long overload takes a group id.
     */
    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract void onShareFamilyRemoved();

    public abstract void onDeviceRemoved(String devId);

    public abstract void onDeviceAdd(String devId);

    // ---- panels: news from the settings pages (renamed devices, groups made, renamed or dismissed) ----

    public abstract void onDeviceNameChanged(String devId, String name);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupDissolved(long groupId);

    public abstract void onGroupNameChanged(long groupId, String name);
}
