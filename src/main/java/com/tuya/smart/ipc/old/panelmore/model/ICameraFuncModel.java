/*
 * Contract between the basic functions page and its model: list the rows, find a row by id, report
 * the device id and set the night vision mode.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The old basic functions page's model.
 */
public interface ICameraFuncModel {
    ICameraFunc getCameraFuncById(String id);

    List<IDisplayableItem> getListShowData();

    String getDevId();

    void chooseNightMode(NightStatusMode mode);
}
