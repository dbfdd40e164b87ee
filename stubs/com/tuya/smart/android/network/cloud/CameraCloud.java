// Stand-in for the Tuya cloud's camera APIs: written from the app's camera panels. It tells how to reach a paired camera
// (P2P id, password, configuration, audio abilities) and its panel's UI configuration.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.Arrays;

public final class CameraCloud {

    private CameraCloud() {
    }

    static void install(TuyaCloud cloud) {
        cloud.addApi("tuya.m.ipc.config.get", CameraCloud::cameraInfo);
        cloud.addApi("tuya.m.ipc.panel.ui.config", params -> {
            device(params);
            JSONObject config = new JSONObject(true);
            config.put("settingPanelVersion", CameraSettingsCloud.settingPanelVersion(device(params)));
            config.put("settingTheme", "1");
            return config;
        });
        // cloud storage is a paid service that nobody has bought: every camera answers "no service" (10001)
        cloud.addApi("tuya.m.ipc.storage.status", params -> {
            device(params);
            JSONObject status = new JSONObject(true);
            status.put("status", 10001);
            return status;
        });
    }

    private static JSONObject device(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = FamilyCloud.get().deviceJson(String.valueOf(params.getPostData().get("devId")));
        if (device == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXIST", "The device does not exist");
        }
        return device;
    }

    /**
     * Every camera gets the same fixed password and P2P values made from its devId alone, unlike
     * the Tuya cloud, which answers per camera.
     */
    private static Object cameraInfo(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = device(params);
        String devId = device.getString("devId");
        JSONObject config = new JSONObject(true);
        config.put("initStr", "SIMULATED:" + devId);
        config.put("p2pKey", devId.substring(0, Math.min(8, devId.length())));
        config.put("ices", new JSONArray());
        JSONObject audio = new JSONObject(true);
        audio.put("callMode", Arrays.asList(2));
        audio.put("hardwareCapability", Arrays.asList(1, 2));
        JSONObject info = new JSONObject(true);
        info.put("id", devId);
        info.put("p2pId", "p2p" + devId);
        info.put("password", "admin");
        info.put("p2pSpecifiedType", 2);
        info.put("videoNum", 1);
        info.put("p2pConfig", config);
        info.put("audioAttributes", audio);
        return info;
    }
}
