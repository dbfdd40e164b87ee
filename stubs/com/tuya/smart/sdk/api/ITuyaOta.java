// Stand-in for the Tuya SDK's ITuyaOta (TuyaHomeSdk.newOTAInstance: a device's firmware upgrade): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
    /** The device's firmwares with their newest versions, from the cloud. */
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    /** Starts upgrading the firmwares that have a new version; the listener hears the progress. */
    void startOta();

    void onDestroy();
}
