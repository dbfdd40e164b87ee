/*
 * Fetches BLE firmware upgrade information and downloads the firmware file, reporting each step
 * through the BaseModel result codes: 1001 and 1002 for the info request, 1004 and 1003 for the
 * download. A download counts as successful only when the file exists, its length matches the
 * expected size and its MD5 matches. The network business object is released in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bleconfig.bean.BLEUpgradeInfoBean;
import com.tuya.smart.bleconfig.model.IFirmwareUpgradeBLEModel;
import com.tuyasmart.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;

public class FirmwareUpgradeBleModel extends BaseModel implements IFirmwareUpgradeBLEModel {
    private BleConfigBusiness business;
    private FirmwareDownloader upgradeDownloader;

    public FirmwareUpgradeBleModel(Context context, SafeHandler handler) {
        super(context, handler);
        this.business = new BleConfigBusiness();
    }

    /**
     * The gateway id is sent in both id slots of the request; success delivers the info bean with
     * 1001, and failure delivers the server's error code and message with 1002.
     */
    @Override
    public void requestUpgradeInfo(String gwId, String currentVersion) {
        this.business.getUpgradeInfo(gwId, gwId, currentVersion, new Business.ResultListener<BLEUpgradeInfoBean>() {
            @Override // com.tuya.smart.android.network.Business.ResultListener
            public void onFailure(BusinessResponse bizResponse, BLEUpgradeInfoBean data, String errorMessage) {
                FirmwareUpgradeBleModel.this.resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override // com.tuya.smart.android.network.Business.ResultListener
            public void onSuccess(BusinessResponse bizResponse, BLEUpgradeInfoBean data, String errorMessage) {
                FirmwareUpgradeBleModel.this.resultSuccess(1001, data);
            }
        });
    }

    @Override
    public void onDestroy() {
        this.business.onDestroy();
    }

    @Override
    public void downloadFirmware(final BLEUpgradeInfoBean bean) {
        // The downloader is created once and reused by later downloads.
        if (this.upgradeDownloader == null) {
            this.upgradeDownloader = new FirmwareDownloader(this.mContext);
        }
        // Files go to the BLE folder under the cache root, and the expected size is given to the
        // downloader along with the URL.
        this.upgradeDownloader.download(bean.getGw().getUrl(), CacheDirectory.getRootPath() + "/BLE", bean.getGw().getFileSize());
        this.upgradeDownloader.setOnDownloaderListener(new Downloader.OnDownloaderListener() {
            @Override // com.tuyasmart.stencil.component.download.Downloader.OnDownloaderListener
            public void onDownloadSuccess(String destFilePath) {
                // A downloaded file is checked before success is reported, so a short or altered
                // file becomes error 1003 with code 1100.
                if (FirmwareUpgradeBleModel.this.isFileValid(destFilePath, bean)) {
                    // The success payload is the version text, a '#', then the file path, so a
                    // receiver must split on the first '#' to get both parts.
                    FirmwareUpgradeBleModel.this.resultSuccess(1004, bean.getGw().getVersion() + "#" + destFilePath);
                    return;
                }
                FirmwareUpgradeBleModel.this.resultError(1003, "1100", "file check fail");
            }

            @Override // com.tuyasmart.stencil.component.download.Downloader.OnDownloaderListener
            public void onDownloadError(int errorCode, String msg) {
                // Downloader errors are reported as 1003 with the numeric code turned into a
                // string.
                FirmwareUpgradeBleModel.this.resultError(1003, String.valueOf(errorCode), msg);
            }

            @Override // com.tuyasmart.stencil.component.download.Downloader.OnDownloaderListener
            public void onDownloadProgress(int progress) {
            }
        });
    }

    /**
     * The cheap size check runs first, and the MD5 of the file in Base64 is computed only when the
     * size already matches.
     */
    private boolean isFileValid(String path, BLEUpgradeInfoBean bean) {
        File file = new File(path);
        boolean ret = file.exists() && file.length() == bean.getGw().getFileSize();
        if (!ret) {
            return ret;
        }
        try {
            if (!MD5Util.md5AsBase64(file).equals(bean.getGw().getMd5())) {
                return false;
            }
            return true;
        } catch (IOException e) {
            // A read failure during hashing counts as an invalid file and is not thrown further.
            e.printStackTrace();
            return false;
        }
    }
}
