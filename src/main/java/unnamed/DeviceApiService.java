package unnamed;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The cloud's storage API: a signed address to put a file to.
 */
public class DeviceApiService extends Business {
    public static final String API_STORAGE_SIGN = "tuya.m.storage.sign";

    public void requestStorageSign(String bucket, String key, String method, String contentMD5,
                                   ResultListener<StorageSign> listener) {
        ApiParams params = new ApiParams(API_STORAGE_SIGN, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bucket", bucket);
        params.putPostData("key", key);
        params.putPostData("method", method);
        params.putPostData("contentMD5", contentMD5);
        asyncRequest(params, StorageSign.class, listener);
    }
}
