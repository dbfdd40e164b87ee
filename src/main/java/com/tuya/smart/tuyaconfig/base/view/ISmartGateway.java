package com.tuya.smart.tuyaconfig.base.view;

import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;

/**
 * A gateway's home page: its sub-devices with their rooms.
 */
public interface ISmartGateway {

    /** The page (SmartGatewayActivity). */
    interface ISmartGatewayView {
        /** The sub-devices and the room name of each (by device id). */
        void updateList(List<DeviceBean> list, Map<String, String> roomMap);

        void getDevListFail(String errorCode, String errorMsg);
    }

    /** The gateway's sub-devices (GatewaySubDeviceModel): 1 loaded, 2 failed. */
    interface ISmartGatewayModel {
        /**
         * Answers as message 1 when loaded, 2 on failure.
         */
        void loadSubDevList(String gwId);

        /**
         * devListener hears of changes to this gateway's sub-devices.
         */
        void registerSubDevListener(String gwId, ISubDevListener devListener);

        /**
         * Room name per device id, as updateList takes it.
         */
        Map<String, String> getRoomMap(List<DeviceBean> deviceBeans);

        void onDestroy();
    }
}
