// Stand-in for the Tuya camera SDK's IIPCOTAManager: written from its callers in this app.
package com.tuya.smart.camera.devicecontrol.ota;

public interface IIPCOTAManager {
    void checkFirmwareVersionUpdate();

    void onDestroy();

    void startFirmwareUpgrade();
}
