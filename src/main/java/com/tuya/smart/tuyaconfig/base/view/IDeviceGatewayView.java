package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The page that picks one of the home's gateways for a sub-device (DeviceGatewayChooseActivity).
 */
public interface IDeviceGatewayView extends IDeviceTypeView {
    /**
     * The home's gateways to choose from.
     */
    void updateGateWayList(List<DeviceBean> list);
}
