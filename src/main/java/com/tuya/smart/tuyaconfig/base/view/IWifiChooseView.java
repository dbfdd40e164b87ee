package com.tuya.smart.tuyaconfig.base.view;

/**
 * The Wi-Fi step of pairing: the network's SSID and password.
 */
public interface IWifiChooseView {
    String getSSID();

    String getPwd();

    void showSSID(String ssid);

    void setWifiPass(String password);

    void showNoWifi();

    /**
     * Lets the user pick another network.
     */
    void useOtherWifi();

    void showButtonLoading(boolean loading);

    /**
     * Whether location permission is granted, which reading the SSID needs on newer Android.
     */
    boolean getLocationPermission();

    /** Whether the user asked for the check himself (then a refused permission opens the settings dialog). */
    boolean getIsInitativeCheck();
}
