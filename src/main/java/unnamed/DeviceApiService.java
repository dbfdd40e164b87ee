/*
 * Builds three cloud requests: a storage signature, a QR code decode and a virtual device add.
 * Each follows the same steps: an ApiParams with the API name and version "1.0", a required
 * session, the arguments as post data, then asyncRequest. asyncRequest parses the answer into the
 * given bean class and hands it to the listener. The listener is called later, after the method
 * has returned.
 */
package unnamed;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.DevVirtualAdd;
import com.tuyasmart.stencil.bean.scan.ScanBean;

/**
 * The cloud's storage API: a signed address to put a file to; the scanner's QR decode and virtual devices.
 */
public class DeviceApiService extends Business {
    public static final String API_STORAGE_SIGN = "tuya.m.storage.sign";

    public void requestStorageSign(String bucket, String key, String method, String contentMD5,
                                   ResultListener<StorageSign> listener) {
        ApiParams params = new ApiParams(API_STORAGE_SIGN, "1.0");
        // Marks the request as needing the user's logged-in session, as do the other two requests.
        params.setSessionRequire(true);
        params.putPostData("bucket", bucket);
        params.putPostData("key", key);
        params.putPostData("method", method);
        params.putPostData("contentMD5", contentMD5);
        // The answer is parsed into a StorageSign for the listener.
        asyncRequest(params, StorageSign.class, listener);
    }

    // ---- the scanner: a QR code's decode, a virtual (experience) device ----

    public void decodeQrCode(String code, ResultListener<ScanBean> listener) {
        ApiParams params = new ApiParams("tuya.m.qrcode.parse", "1.0");
        params.setSessionRequire(true);
        params.putPostData("code", code);
        asyncRequest(params, ScanBean.class, listener);
    }

    public void addVirtualDevice(long homeId, String productId, String chnlCode, ResultListener<DevVirtualAdd> listener) {
        ApiParams params = new ApiParams("tuya.m.device.virtual.add", "1.0");
        params.setSessionRequire(true);
        // The home id is sent under the key "gid".
        params.putPostData("gid", homeId);
        params.putPostData("productId", productId);
        params.putPostData("chnlCode", chnlCode);
        asyncRequest(params, DevVirtualAdd.class, listener);
    }
}
