package com.tuya.smart.bleconfig.activity;

import unnamed.WifiConfigPresenter;

/**
 * BLE + Wi-Fi pairing of a device the automatic search found (route "wifi_ble_config", extra "key_uuid"): the result
 * goes straight back to the search.
 */
public class FreeBleWifiConfigActivity extends BleWifiConfigActivity {

    @Override
    public String getPageName() {
        return "FreeBleWifiConfigActivity";
    }

    @Override
    protected void createPresenter(String uuid) {
        // Replaces the failure presenter; it too must call setPresenter before start() runs.
        new WifiConfigPresenter(this, uuid);
    }
}
