package com.tuya.smart.tuyaconfig.base.view;

/**
 * The older ("EC") pairing's connecting page: the main page with its progress and steps, the sub page (AP mode: join
 * the device's hotspot first), and the success, failure and network failure pages.
 */
public interface IECBindView {
    void hideMainPage();

    void hideSubPage();

    void showSubPage();

    void showConnectPage();

    /**
     * Moves the bar to progress over animationMillis milliseconds.
     */
    void setConnectProgress(int progress, int animationMillis);

    void showDeviceFindTip(String devId);

    void setAddDeviceName(String name);

    void showBindDeviceSuccessTip();

    void showBindDeviceSuccessFinalTip();

    void showConfigSuccessTip();

    void showSuccessPage(int seconds);

    void showFailurePage();

    /**
     * Failure caused by the network, apart from a pairing failure.
     */
    void showNetWorkFailurePage();

    void finishActivity();
}
