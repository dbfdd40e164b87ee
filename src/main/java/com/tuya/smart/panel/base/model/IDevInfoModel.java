package com.tuya.smart.panel.base.model;

/**
 * Loads a device's information (its presenter's handler gets 2 with the lines, 1 with an error).
 */
public interface IDevInfoModel {
    /**
     * Asynchronous: the lines arrive only through the presenter's handler, never as a return
     * value.
     */
    void loadDevInfo(String devId);

    void onDestroy();
}
