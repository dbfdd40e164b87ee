package com.tuya.smart.panel.firmware.activity;

/**
 * The firmware update page of a Wi-Fi device (extra devId): its firmware, then download, install and the result.
 */
public class DeviceOTAActivity extends OTAActivity {

    /**
     * Only success sets RESULT_OK; afterFailed leaves the default RESULT_CANCELED, so the caller
     * can tell the two apart.
     */
    @Override
    public void afterSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void afterFailed() {
        finish();
    }

    @Override
    public boolean isNightMode() {
        return nightMode;
    }
}
