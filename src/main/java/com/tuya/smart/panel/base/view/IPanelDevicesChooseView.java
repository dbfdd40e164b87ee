package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.List;

/**
 * The device chooser: the home's rooms and the devices offered.
 */
public interface IPanelDevicesChooseView {
    /**
     * rooms are names only; each device carries its own roomName to be matched against them.
     */
    void updateData(List<String> rooms, List<PanelDeviceBean> devices);

    void getDataFail(String error);
}
