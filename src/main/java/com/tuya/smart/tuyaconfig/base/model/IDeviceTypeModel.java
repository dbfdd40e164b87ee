package com.tuya.smart.tuyaconfig.base.model;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The add-device catalog (by group, flat, the user's history), the gateways found on the LAN and the home's gateways.
 * Answers come as messages: 102 types, 109 history, 101/110 errors, 103 gateway found, 107/108 gateway infos,
 * 105/106 token.
 */
public interface IDeviceTypeModel {
    /**
     * Answers with message 102, or an error message (101 or 110).
     */
    void loadDeviceTypes();

    /** The groups of products under a parent product (all groups when it is empty). */
    void loadDeviceTypes(String parentPid);

    ArrayList<Map> getDeviceTypeMaps();

    List<DeviceTypeBeanWrapper> getDeviceTypeWrappers();

    List<GwInfoBean> getGwInfoList();

    /**
     * Gateways found on the LAN arrive as message 103.
     */
    void searchGateways();

    /**
     * Answers as message 107 or 108.
     */
    void requestGwInfos();

    /**
     * Answers as message 105 or 106.
     */
    void requestActivatorToken();

    boolean hasCapability4097Devices();

    /**
     * The list below holds the devices this checks for.
     */
    boolean hasCapability16385Devices();

    List<DeviceBean> getCapability16385Devices();

    List<DeviceBean> getCapability4097Devices();

    /**
     * Answers as message 109.
     */
    void loadHistoryList();

    ArrayList<DeviceTypeBean> getHistoryList();

    void onDestroy();

    /**
     * Stops the LAN search that searchGateways started.
     */
    void stopGatewaySearch();
}
