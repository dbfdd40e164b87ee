package com.tuya.smart.tuyaconfig.base.model;

/**
 * The LAN gateway search page (ScanGatewayActivity), as ScanGatewayPresenter drives it.
 */
public interface IScanGateway {
    /** Whether the page is in the foreground. */
    boolean getRunningState();

    /**
     * Shows a short message on the search page.
     */
    void showToast(String content);

    /**
     * Closes the search page once the presenter is done with it.
     */
    void finishActivity();
}
