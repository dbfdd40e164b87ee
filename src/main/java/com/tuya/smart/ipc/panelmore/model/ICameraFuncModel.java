/*
 * The contract for the basic-functions page: its rows, a lookup of a row by id, the device id and
 * a calibration start.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The camera's basic functions page's model.
 */
public interface ICameraFuncModel {
    ICameraFunc getCameraFuncById(String id);

    List<IDisplayableItem> getListShowData();

    String getDevId();

    void startCalibrate();
}
