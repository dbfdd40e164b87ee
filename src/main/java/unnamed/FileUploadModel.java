/*
 * Uploads a local file in two steps. First it asks StorageSignBusiness to sign a PUT for the given
 * bucket, key and MD5. Then it sends the file with an HTTP PUT to the signed URL through the
 * shared OkHttp client. Each step is reported twice: once through BaseModel's
 * resultSuccess/resultError with a numeric code, and once through the caller's optional listener.
 * Both constructors create the storage business, and onDestroy releases it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadModel extends BaseModel {

    /**
     * Created in both constructors, so it is set for the whole life of the model.
     */
    private StorageSignBusiness storageBusiness;

    public FileUploadModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        storageBusiness = new StorageSignBusiness();
    }

    public FileUploadModel(Context context) {
        super(context);
        storageBusiness = new StorageSignBusiness();
    }

    /**
     * The sign is requested for method "PUT", the same method putToStorage uses. If signing fails,
     * code 1001 is reported with the server's error code and message, and the listener gets
     * onFailure with a null result. If signing succeeds, code 1002 is reported before the upload
     * starts.
     */
    public void uploadFile(final String bucket, final File file, final String fileKey,
                           final String md5, final Business.ResultListener<UploadResult> resultListener) {
        storageBusiness.requestStorageSign(bucket, fileKey, "PUT", md5,
                new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        notifySuccess(businessResponse, storageSign, s);
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        notifyFailure(businessResponse, storageSign, s);
                    }

                    public void notifySuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        resultSuccess(1002, "");
                        putToStorage(storageSign, file, resultListener);
                    }

                    public void notifyFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        resultError(1001, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                        if (resultListener != null) {
                            resultListener.onFailure(businessResponse, null, "");
                        }
                    }
                });

    }

    /**
     * Nothing is sent when the sign is null or has no URL; code 1003 and a listener failure are
     * reported instead. Otherwise every header of the sign is copied onto the request, and its
     * Content-Type header also gives the body its media type.
     */
    private void putToStorage(StorageSign storageSign, File file, final Business.ResultListener<UploadResult> listener) {
        if (storageSign == null || TextUtils.isEmpty(storageSign.getUrl())) {
            resultError(1003, "", "");
            if (listener != null) {
                listener.onFailure(new BusinessResponse(), null, "");
            }
            return;
        }
        // String.valueOf turns a missing Content-Type into the text "null". MediaType.parse
        // returns null for text it cannot parse, and the body is then created without a media
        // type.
        MediaType fileMediaType = MediaType.parse(String.valueOf(storageSign.getHeaders().get("Content-Type")));
        Request.Builder builder = new Request.Builder().url(storageSign.getUrl()).put(RequestBody.create(fileMediaType, file));
        for (Map.Entry<String, String> header : storageSign.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        final StorageSign sign = storageSign;
        // enqueue runs the call off the caller's thread. OkHttp calls back exactly once, through
        // either onFailure or onResponse, so a given listener hears one outcome.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                resultError(1003, e.getMessage(), e.getMessage());
                if (listener != null) {
                    listener.onFailure(new BusinessResponse(), null, "");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status outside 200–299 counts as failure. Code 1003 then carries the status
                // as text, for example "403", together with the status message.
                if (!response.isSuccessful()) {
                    resultError(1003, String.valueOf(response.code()), response.message());
                    if (listener != null) {
                        listener.onFailure(new BusinessResponse(), null, "");
                    }
                    return;
                }
                // The result comes from the sign's end URI and cloud key, not from the response
                // body. Two separate UploadResult objects are built: one for code 1004 and one for
                // the listener.
                resultSuccess(1004,
                        new UploadResult(sign.getEndUri(), sign.getCloudkey()));
                if (listener != null) {
                    listener.onSuccess(new BusinessResponse(), new UploadResult(sign.getEndUri(), sign.getCloudkey()), "");
                }
            }
        });
    }

    /**
     * Forwards to the storage business, which also releases its inner API service.
     */
    @Override
    public void onDestroy() {
        storageBusiness.onDestroy();
    }

    /**
     * Holds where the uploaded file ended up. Both values are copied from the StorageSign used for
     * the upload.
     */
    public static class UploadResult {
        public String endUri;
        public String cloudKey;

        public UploadResult(String uri, String key) {
            endUri = uri;
            cloudKey = key;
        }
    }
}
