package com.tuya.smart.panel.firmware.presenter;

/**
 * A device's firmware check as a panel or its settings page starts it.
 */
public interface IFirmwareUpgrade {
    /** The automatic check when a panel opens: offers an upgrade only when there is one. */
    void checkUpgradeOnPanelOpen();

    /** The check the user asks for: tells the versions either way. */
    void checkUpgradeByUser();

    /**
     * Call when the page that started a check closes.
     */
    void onDestroy();
}
