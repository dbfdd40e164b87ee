package com.tuya.smart.tuyaconfig.base.tynetall.view;

import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;

import java.util.ArrayList;
import java.util.Map;

/**
 * The add-device hub's catalog page: the user's history, then the groups of products ({group name: products}).
 */
public interface IConfigAllNetView extends IDeviceTypeView {
    void getHistoriesList(ArrayList<DeviceTypeBean> list);

    /**
     * Each map holds one group's name with its products.
     */
    void getDevicesList(ArrayList<Map> devicesList);

    /**
     * The error text when loading the catalog fails.
     */
    void getErrMsg(String errInfo);
}
