// Stand-in for the Tuya BLE module's BleConfigService implementation: written from its callers in this app.
// Its scan is the app's own BleScanner; progress reports go out on the event bus as the app's events.
package com.tuya.smart.ble;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.OnScanListener;
import com.tuya.smart.ble.api.ScanDeviceBean;

import unnamed.BleConfigEventPoster;
import unnamed.BleScanner;

public class BleConfigServiceImpl extends BleConfigService {
    @Override
    public void startLeScan(boolean firstScan, OnScanListener listener) {
        BleScanner scanner = BleScanner.getInstance();
        scanner.stopScan();
        if (firstScan) {
            scanner.clearFoundIds();
        }
        scanner.setScanListener(listener);
        scanner.startScan();
    }

    @Override
    public void stopLeScan() {
        BleScanner.getInstance().stopScan();
    }

    @Override
    public void updateDeviceInfo(String scanDeviceJson) {
        BleConfigEventPoster.postScanDevice(JSONObject.parseObject(scanDeviceJson, ScanDeviceBean.class));
    }

    @Override
    public Object getFirmwareUpgradeBlePresenter(android.content.Context context, String devId) {
        return new unnamed.FirmwareUpgradeBlePresenter(context, devId);
    }

    @Override
    public void sendConfigProcess(String devId, String uuid, int code, String devName, String msg) {
        BleConfigEventPoster.postConfigProcess(devId, uuid, devName, code, msg);
    }
}
