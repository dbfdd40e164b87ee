/*
 * Wraps DeviceApiService's storage-sign request in a Business subclass. Each success or failure is
 * forwarded unchanged to the caller's listener. The constructor creates the inner service, and
 * onDestroy releases it.
 */
package unnamed;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class StorageSignBusiness extends Business {

    private DeviceApiService storageSignApi;

    public StorageSignBusiness() {
        super();
        storageSignApi = new DeviceApiService();
    }

    /**
     * The listener is called without a null check, so callers must pass one; FileUploadModel
     * always passes an anonymous listener. Bucket, key, method and MD5 are passed through as
     * given.
     */
    public void requestStorageSign(String bucket, String key, String method,
                                   String contentMD5, final ResultListener<StorageSign> listener) {
        storageSignApi.requestStorageSign(bucket, key, method, contentMD5, new ResultListener<StorageSign>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                notifySuccess(businessResponse, storageSign, s);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                notifyFailure(businessResponse, storageSign, s);
            }

            public void notifySuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                listener.onSuccess(businessResponse, storageSign, s);
            }

            public void notifyFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                listener.onFailure(businessResponse, storageSign, s);
            }
        });
    }

    /**
     * Releases the base Business first, then the inner service.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        storageSignApi.onDestroy();
    }
}
