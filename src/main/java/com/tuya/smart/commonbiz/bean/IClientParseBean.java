package com.tuya.smart.commonbiz.bean;

import java.util.List;

/**
 * A device's (or group's) data points parsed for the home list: its functions, its switch and its sensor values.
 */
public interface IClientParseBean {
    /**
     * DeviceServiceImpl gives true when there is at least one writable bool, enum or value data
     * point.
     */
    boolean hasDpOperate();

    boolean hasSwitch();

    List<IDpParseBean> getDpParseBeanList();

    List<IDpDisplayBean> getDpDisplayBeanList();

    IDpParseBean getSwitchDpParseBean();

    /** 0 = no switch, 1 = on, 2 = off. */
    int getSwitchStatus();
}
