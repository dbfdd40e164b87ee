/*
 * The contract for the SD-card page: its rows, the recording switch, presence, storage and
 * format-progress requests, formatting, and click, switch and check operations.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The SD card page's model.
 */
public interface IStorageCardModel {
    List<IDisplayableItem> getListShowData();

    boolean isSDCardRecordSwitch();

    void isExistSDCard();

    void onOperateClick(String id);

    void onOperateSwitch(String id, boolean isChecked);

    void onOperateCheck(String id, boolean isChecked);

    void requestSDFormatPercent();

    void requestSDStorage();

    void formatSDCard();

    String getDevId();
}
