// Stand-in for the Tuya SDK's local data (TuyaHomeSdk.getDataInstance()): written from its callers in this app; reads
// the homes, devices and groups that the in-memory cloud (FamilyCloud) holds for the logged-in user.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;

public class TuyaHomeDataManager {

    public HomeBean getHomeBean(long homeId) {
        return CloudCall.bean(FamilyCloud.get().homeJson(homeId), HomeBean.class);
    }

    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : CloudCall.bean(FamilyCloud.get().deviceJson(devId), DeviceBean.class);
    }

    public GroupBean getGroupBean(long groupId) {
        return CloudCall.bean(FamilyCloud.get().groupJson(groupId), GroupBean.class);
    }

    /** The room that holds the device, or null when it is in none. */
    public RoomBean getDeviceRoomBean(String devId) {
        return CloudCall.bean(FamilyCloud.get().roomOf(devId, "devIds"), RoomBean.class);
    }

    public RoomBean getGroupRoomBean(long groupId) {
        return CloudCall.bean(FamilyCloud.get().roomOf(String.valueOf(groupId), "groupIds"), RoomBean.class);
    }

    public List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = getHomeBean(homeId);
        return home == null || home.getDeviceList() == null ? new ArrayList<DeviceBean>() : home.getDeviceList();
    }

    // ---- the scanner: a device just bound or added, read from the cloud ----

    public void queryDev(final String devId, final com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback) {
        com.tuya.smart.android.network.cloud.TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                DeviceBean bean = getDeviceBean(devId);
                if (bean == null) {
                    callback.onError("DEVICE_NOT_EXIST", "The device does not exist");
                } else {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    // ---- a gateway's sub-devices ----

    public List<DeviceBean> getSubDeviceBean(String gwId) {
        return TuyaGateway.subDevices(gwId);
    }

    // ---- panels: a gateway's sub-device by its node id, a device's schema ----

    public DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (DeviceBean device : TuyaGateway.subDevices(gwId)) {
            if (nodeId != null && nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        for (DeviceBean device : getMeshDeviceList(gwId)) {
            if (nodeId != null && nodeId.equals(device.getNodeId())) {
                return device;
            }
        }
        return null;
    }

    public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        DeviceBean device = getDeviceBean(devId);
        return device == null ? null : device.getSchemaMap();
    }

    // ---- Bluetooth area: a device's cached record ----

    public com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        DeviceBean bean = getDeviceBean(devId);
        return bean == null ? null : new com.tuya.smart.interior.device.bean.DeviceRespBean(bean.getDps());
    }

    /** A product of the cloud's catalog (its id, category, capability, schema). */
    public com.tuya.smart.sdk.bean.ProductBean getProductBean(String productId) {
        com.alibaba.fastjson.JSONObject product = com.tuya.smart.android.network.cloud.PairingCloud.get().product(productId);
        if (product == null) {
            return null;
        }
        com.tuya.smart.sdk.bean.ProductBean bean = new com.tuya.smart.sdk.bean.ProductBean();
        bean.setId(productId);
        bean.setCategory(product.getString("category"));
        bean.setCapability(product.getIntValue("capability"));
        bean.setSchemaInfo(product.getJSONArray("schema").toJSONString());
        return bean;
    }

    // ---- LAN discovery (the network check): the stand-in's devices are reached through the cloud only (none is
    // local online), so none is found on the phone's LAN ----

    private final java.util.List<com.tuya.smart.sdk.api.ITuyaSearchDeviceListener> lanListeners = new java.util.ArrayList<>();

    public void discoveredLanDevice(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.add(listener);
    }

    public void unRegisterDiscoveredLanDeviceListener(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.remove(listener);
    }

    // ---- mesh2 area: a mesh's devices ----

    /** The current home's devices that are nodes of the mesh. */
    public List<DeviceBean> getMeshDeviceList(String meshId) {
        List<DeviceBean> nodes = new java.util.ArrayList<>();
        for (DeviceBean device : getHomeDeviceList(unnamed.FamilyHelper.getInstance().getCurrentHomeId())) {
            if (meshId != null && meshId.equals(device.getMeshId()) && device.getNodeId() != null) {
                nodes.add(device);
            }
        }
        return nodes;
    }
}
