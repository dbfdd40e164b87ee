// Stand-in for the Tuya SDK's device control (TuyaHomeSdk.newDeviceInstance): written from its callers in this app.
// The values go to the cloud stand-in, which keeps them as the device's data points; a rename goes there too.
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class TuyaDevice implements ITuyaDevice {
    private final String devId;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        CloudCall.send("tuya.m.device.dp.publish", callback, "devId", devId, "dps", dps);
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        CloudCall.send("tuya.m.device.name.update", callback, "devId", devId, "name", name);
    }

    /** The device leaves its home. */
    @Override
    public void removeDevice(final IResultCallback callback) {
        com.tuya.smart.android.network.cloud.TuyaCloud.later(() -> {
            if (com.tuya.smart.android.network.cloud.FamilyCloud.get().removeDevice(devId)) {
                callback.onSuccess();
            } else {
                callback.onError("DEVICE_NOT_FOUND", "No such device");
            }
        });
    }

    // ---- panels: the device's reports go to the listeners registered here (PanelCloud keeps them) ----

    private com.tuya.smart.sdk.api.IDevListener listener;

    /**
     * The publish mode is ignored in this stub, and the values always go through the cloud call,
     * unlike the real SDK, which uses the mode to choose between the local network and the cloud.
     */
    @Override
    public void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void registerDevListener(com.tuya.smart.sdk.api.IDevListener listener) {
        unRegisterDevListener();
        this.listener = listener;
        com.tuya.smart.android.network.cloud.PanelCloud.get().registerDevListener(devId, listener);
    }

    @Override
    public void unRegisterDevListener() {
        if (listener != null) {
            com.tuya.smart.android.network.cloud.PanelCloud.get().unregisterDevListener(devId, listener);
            listener = null;
        }
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        CloudCall.send("tuya.m.device.dp.get", callback, "devId", devId, "dpIds", java.util.Collections.singletonList(dpId));
    }

    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Integer id : dpIds) {
            ids.add(String.valueOf(id));
        }
        CloudCall.send("tuya.m.device.dp.get", callback, "devId", devId, "dpIds", ids);
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }

    // ---- Bluetooth area: the device's properties, kept by the cloud (tuya.m.device.property.get / .save, type 0) ----

    @Override
    public void getDeviceProperty(final com.tuya.smart.android.device.api.IPropertyCallback<java.util.Map> callback) {
        CloudCall.send("tuya.m.device.property.get", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(new java.util.HashMap<>((java.util.Map) answer));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "type", 0, "bizId", devId);
    }

    @Override
    public void saveDeviceProperty(String code, String value, IResultCallback callback) {
        CloudCall.send("tuya.m.device.property.save", callback, "type", 0, "bizId", devId, "code", code, "value", value);
    }

    /**
     * Here a factory reset only takes the device out of its home, as removeDevice does, whereas
     * the real SDK also resets the device itself.
     */
    @Override
    public void resetFactory(IResultCallback callback) {
        removeDevice(callback);
    }

    // ---- the network check: the device answers a signal query ({"reqType": "sigQry"}) with its Wi-Fi signal (dBm) ----

    private com.tuya.smart.sdk.api.WifiSignalListener signalListener;

    @Override
    public void queryData(final String json, final IResultCallback callback) {
        final com.alibaba.fastjson.JSONObject device = com.tuya.smart.android.network.cloud.FamilyCloud.get().deviceJson(devId);
        com.tuya.smart.android.network.cloud.TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (device == null || !device.getBooleanValue("isOnline")) {
                    callback.onError("DEVICE_OFFLINE", "The device is offline");
                    return;
                }
                callback.onSuccess();
                if (json.contains("sigQry") && signalListener != null) {
                    // A device with no stored signal always reports -50 in this stub, while the
                    // real SDK passes on the value the device sends back.
                    signalListener.onSignalValueFind(device.containsKey("signal") ? device.getString("signal") : "-50");
                }
            }
        });
    }

    @Override
    public void requestWifiSignal(com.tuya.smart.sdk.api.WifiSignalListener listener) {
        signalListener = listener;
    }
}
