// Stand-in for the Tuya BLE module's SingleBleServiceImpl: written from its callers in this app.
// Scan filters read the advertisements of BleCloud's simulated air; pairing a BLE + Wi-Fi device hands the Wi-Fi to it,
// which joins when the password is the network's and activates with the pairing token.
package com.tuya.smart.ble;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.ScanDeviceBean;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;

import unnamed.BleTuyaDevice;
import unnamed.ServiceLocator;
import unnamed.TuyaBleManager;

public class SingleBleServiceImpl extends SingleBleService {
    /** How long a device takes to join the Wi-Fi, or to give up on a wrong password. */
    static final long WIFI_JOIN_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** A found single-BLE device (deviceType 1) or BLE + Wi-Fi device (deviceType 2) as ScanDeviceBean JSON. */
    public static String generateScanDevData(String uuid, String name, String productId, int deviceType) {
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(uuid);
        bean.setName(name);
        bean.setProductId(productId);
        bean.setProviderName(BleConfigType.PROVIDER_SINGLE_BLE.getType());
        bean.setConfigType(deviceType == BleCloud.KIND_WIFI ? BleConfigType.CONFIG_TYPE_WIFI.getType()
                : BleConfigType.CONFIG_TYPE_SINGLE.getType());
        bean.setData(uuid);
        return JSONObject.toJSONString(bean);
    }

    private static String filter(byte[] scanRecord, String name, int kind) {
        JSONObject tuya = BleCloud.parseScanRecord(scanRecord);
        if (tuya == null || tuya.getIntValue("kind") != kind) {
            return null;
        }
        return generateScanDevData(tuya.getString("uuid"), name, tuya.getString("productId"), kind);
    }

    /** The cloud record's fields of a paired Bluetooth device: how it joined. */
    private static java.util.Map<String, Object> bleType(JSONObject device) {
        java.util.Map<String, Object> extra = new HashMap<>();
        extra.put("bleType", device.getIntValue("kind") == BleCloud.KIND_WIFI ? "wifi" : "single");
        return extra;
    }

    @Override
    public String scanFilter(byte[] scanRecord, String name, String address) {
        return filter(scanRecord, name, BleCloud.KIND_SINGLE);
    }

    @Override
    public String scanWifiFilter(byte[] scanRecord, String name, String address) {
        return filter(scanRecord, name, BleCloud.KIND_WIFI);
    }

    @Override
    public Object getTuyaBleDevice(String devId) {
        return new BleTuyaDevice(devId);
    }

    @Override
    public void startConfig(long homeId, String uuid) {
        TuyaBleManager.INSTANCE.configTuyaBleDevice(homeId, uuid);
    }

    @Override
    public void startWifiConfig(final String uuid, final String ssid, final String password, final String token) {
        handler.removeCallbacksAndMessages(null);
        // This stub contacts no device: after the fixed WIFI_JOIN_MS delay, the outcome is read
        // from BleCloud and PairingCloud. A missing device, an unknown token or a network that the
        // SSID and password do not join are all reported with status 2 and
        // PairingCloud.ERROR_TIMEOUT. In a real BLE + Wi-Fi pairing, the Wi-Fi credentials are
        // sent to the device over Bluetooth.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleConfigService report = (BleConfigService) ServiceLocator.findService(BleConfigService.class.getName());
                JSONObject device = BleCloud.get().nearbyDevice(uuid);
                JSONObject home = PairingCloud.get().token(token);
                if (device == null || home == null || !PairingCloud.get().joinsWifi(ssid, password)) {
                    report.sendConfigProcess(null, uuid, 2, device == null ? "" : device.getString("name"),
                            PairingCloud.ERROR_TIMEOUT);
                    return;
                }
                BleCloud.get().paired(uuid);
                JSONObject bean = PairingCloud.get().activate(home.getLongValue("homeId"), device.getString("productId"),
                        uuid, bleType(device));
                report.sendConfigProcess(bean.getString("devId"), uuid, 1, bean.getString("name"), "");
            }
        }, WIFI_JOIN_MS);
    }

    @Override
    public void stopWifiConfig() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int queryOnlineStatus(String devId) {
        return TuyaBleManager.INSTANCE.getBleDeviceStatus(devId);
    }

    @Override
    public void addScanLinkTaskIds(String devIdsJson) {
        TuyaBleManager.INSTANCE.addConnectTask(devIdsJson);
    }

    @Override
    public void readBleRssi(String devId, BleRssiListener listener) {
        TuyaBleManager.INSTANCE.requestRssi(devId, listener);
    }

    @Override
    public String getDeviceAllDps(String devId) {
        return TuyaBleManager.INSTANCE.getAllDpsStatus(devId);
    }
}
