/*
 * Contract for the sound detection page: build its rows and route each row's click, switch or
 * check by row id.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The sound detection page's model.
 */
public interface ISoundCheckModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value);
}
