package com.tuya.smart.bleconfig.activity;

/**
 * The progress of a BLE + Wi-Fi pairing started from the automatic search.
 */
public class FreeWifiConfigProgressFragment extends WifiConfigProgressFragment {

    @Override
    public String getPageName() {
        // Only the page name differs from WifiConfigProgressFragment.
        return "FreeWifiConfigProgressFragment";
    }
}
