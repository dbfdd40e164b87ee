package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;

import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The firmware model of a mesh device: the upgrade info and the download as for a single Bluetooth device, the
 * transfer to the node over the mesh (the mesh SDK's OTA); the cloud upgrade (a gateway's) is not served here and
 * ends in the listener's failure.
 */
public class BleFirmwareUpgradeModel extends FirmwareUpgradeBleModel implements IFirmwareUpgradeMeshModel {
    private final String devId;
    private final String meshId;
    private IOtaListener listener;

    public BleFirmwareUpgradeModel(Context context, SafeHandler handler, String devId, String meshId) {
        super(context, handler);
        this.devId = devId;
        this.meshId = meshId;
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestUpgradeInfo() {
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A device missing from the cache is asked about with a null current version.
        requestUpgradeInfo(devId, device == null ? null : device.getVerSw());
    }

    @Override
    public void startCloudUpgrade() {
        if (listener != null) {
            // The listener may be unset, and then the refusal goes unheard.
            listener.onFailure(0, "NOT_SUPPORT", "no mesh upgrade");
        }
    }

    @Override
    public void cancelDownload() {
        // Cancelling the download is the model's whole teardown.
        onDestroy();
    }

    /**
     * The path arrives as "version#path", so "1.2.0#/x/fw.bin" passes "/x/fw.bin". With no '#',
     * indexOf gives -1 and the whole string is kept. The version comes from the gateway part of
     * the info.
     */
    @Override
    public void startOta(BLEUpgradeInfoBean info, String path) {
        // the download hands over "version#path"
        TuyaHomeSdk.newBlueMeshDeviceInstance(meshId).startSubDevOta(devId, path.substring(path.indexOf('#') + 1),
                info.getGw().getVersion(), listener);
    }
}
