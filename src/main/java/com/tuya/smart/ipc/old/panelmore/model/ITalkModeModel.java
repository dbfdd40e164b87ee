/*
 * Contract for the talk mode page: build its rows, route row operations by id and type, and apply
 * a new duplex mode number.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The talk mode page's model.
 */
public interface ITalkModeModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value);

    void updateDuplex(int mode);
}
