/*
 * Contract for the motion detection page: build its rows, route each row operation by id and type,
 * and report the device id.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

/**
 * The old motion detection page's model.
 */
public interface IMotionMonitorModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value);

    String getDevId();
}
