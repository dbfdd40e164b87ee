package com.tuya.smart.tuyaconfig.base.view;

/**
 * The older ("EC") Wi-Fi page of pairing: the current network, its stored password and the 5 GHz tip.
 */
public interface IECView {
    void setWifiSSID(String ssid);

    void setWifiPass(String password);

    String getWifiPass();

    /**
     * Tip shown for a 5 GHz network.
     */
    void show5gTip();

    void hide5gTip();

    void showNoWifi();
}
