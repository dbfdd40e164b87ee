// Stand-in for the Tuya BLE SDK's BLEScanner (the link layer's scan): written from its callers in this app.
// It hears BleCloud's air: the single-BLE devices in pairing mode (b()) and the paired ones powered near the phone (c()).
package com.tuya.smart.ble.manager;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.ble.bean.BLEScanDevBean;
import com.tuya.smart.blescan.ScanLeBean;

import java.util.ArrayList;
import java.util.List;

public class BLEScanner {
    private static final BLEScanner INSTANCE = new BLEScanner();

    /** a() scan started, b() paired devices were heard. */
    public interface OnScanListener {
        void a();

        void b();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> configured = new ArrayList<>();
    private OnScanListener listener;

    public static BLEScanner a() {
        return INSTANCE;
    }

    public void a(OnScanListener listener) {
        this.listener = listener;
    }

    /** The device of the uuid was paired: it is no longer offered for pairing. */
    public void a(String uuid) {
        configured.add(uuid);
    }

    private static boolean on() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The single-BLE devices in pairing mode heard now. */
    public List<BLEScanDevBean> b() {
        List<BLEScanDevBean> found = new ArrayList<>();
        if (!on()) {
            return found;
        }
        for (ScanLeBean ad : BleCloud.get().advertisements()) {
            JSONObject tuya = BleCloud.parseScanRecord(ad.scanRecord);
            if (tuya != null && (tuya.getIntValue("kind") == BleCloud.KIND_SINGLE || tuya.getIntValue("kind") == BleCloud.KIND_WIFI)
                    && !configured.contains(tuya.getString("uuid"))) {
                found.add(bean(tuya.getString("uuid"), ad.address, ad.name, tuya.getString("productId"),
                        tuya.getIntValue("kind"), false));
            }
        }
        return found;
    }

    /** The paired devices powered near the phone. */
    public List<BLEScanDevBean> c() {
        List<BLEScanDevBean> found = new ArrayList<>();
        if (!on()) {
            return found;
        }
        for (JSONObject device : BleCloud.get().pairedDevices()) {
            found.add(bean(device.getString("uuid"), device.getString("mac"), device.getString("name"),
                    device.getString("productId"), device.getIntValue("kind"), true));
        }
        return found;
    }

    private static BLEScanDevBean bean(String uuid, String mac, String name, String productId, int kind, boolean bound) {
        BLEScanDevBean bean = new BLEScanDevBean();
        bean.isTuyaDevice = true;
        bean.devUuId = uuid;
        bean.address = mac;
        bean.deviceName = name;
        bean.productId = productId;
        bean.deviceType = kind;
        bean.isBind = bound;
        bean.version = 0;
        return bean;
    }

    /** Scans for the paired devices: the listener hears when they were heard. */
    public void d() {
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                    listener.b();
                }
            }
        });
    }

    /** Pauses the scan while a device connects. */
    public void e() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops the scan. */
    public void f() {
        handler.removeCallbacksAndMessages(null);
    }
}
