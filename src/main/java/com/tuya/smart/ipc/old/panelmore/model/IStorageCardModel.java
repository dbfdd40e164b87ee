/*
 * Contract for the SD card page: build its rows, route clicks, switches and checks by row id,
 * request card presence, storage and format progress, and start a format.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The old SD card page's model.
 */
public interface IStorageCardModel {
    List<IDisplayableItem> getListShowData();

    void isExistSDCard();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean isChecked);

    void onOperateCheck(String id, boolean isChecked);

    void requestSDFormatPercent();

    void requestSDStorage();

    void formatSDCard();

    String getDevId();
}
