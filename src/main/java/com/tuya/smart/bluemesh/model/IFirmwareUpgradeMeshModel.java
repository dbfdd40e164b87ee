package com.tuya.smart.bluemesh.model;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.sdk.api.IOtaListener;

/**
 * The firmware model of a mesh device: the upgrade info, the download and the transfer to the node.
 */
public interface IFirmwareUpgradeMeshModel {
    /**
     * This listener receives the result codes named below, 1001 to 1004.
     */
    void setOtaListener(IOtaListener listener);

    /** Asks the cloud for the upgrade info (1001, or 1002 on failure). */
    void requestUpgradeInfo();

    /** Lets the cloud upgrade the device (a gateway's firmware). */
    void startCloudUpgrade();

    /** Cancels the download. */
    void cancelDownload();

    /** Downloads the firmware (1004 with "version#path", or 1003). */
    void downloadFirmware(BLEUpgradeInfoBean info);

    /** Sends the downloaded firmware to the node over the mesh. */
    void startOta(BLEUpgradeInfoBean info, String path);

    void onDestroy();
}
