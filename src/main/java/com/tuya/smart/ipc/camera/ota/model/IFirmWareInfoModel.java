/*
 * Operations the firmware page calls on its model: the version check and the upgrade, the rows to
 * show and the bean behind them, row clicks by id, and release on destroy.
 */
package com.tuya.smart.ipc.camera.ota.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The camera's firmware page's model.
 */
public interface IFirmWareInfoModel {
    void checkVersion();

    void firmwareUpgrade();

    List<IDisplayableItem> getListShowData();

    UpgradeInfoBean getUpgradeInfo();

    void onOperateClickItem(String id);

    void onDestroy();
}
