package com.tuya.smart.tuyaconfig.base.view;

/**
 * The page that lists the devices the search found and binds them type by type (ScanConfigFindDeviceActivity).
 */
public interface IScanFindConfigView {
    /**
     * Shown while a type's binding runs.
     */
    void showLoading();

    void hideLoading();
}
