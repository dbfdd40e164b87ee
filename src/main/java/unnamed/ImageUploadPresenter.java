/*
 * Lets a web page pick a local image, crop it, store it and upload it, then answers the page's
 * callback with a JSON Response. showImageSourceDialog starts the crop activity, and
 * handleImageResult expects that activity's result code and Intent. It compresses the bitmap,
 * writes it under the cache root and hands it to FileUploadModel. The model's messages come back
 * through mHandler into handleMessage, which closes the loading overlay and completes the callback
 * with either the upload keys or an error.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.business.bean.Response;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

import wendu.dsbridge.CompletionHandler;

public class ImageUploadPresenter extends BasePresenter {

    private Context context;
    private FileUploadModel uploader;
    /**
     * Set on each handleImageResult call and read later by handleMessage and reportError, so an
     * upload's outcome goes to the callback of the most recent call; when it is null, results are
     * dropped.
     */
    private CompletionHandler<String> callback;

    @Override
    public boolean handleMessage(Message msg) {
        // 1001 and 1003 carry a Result whose error text is both reported and toasted; 1004 carries
        // a Result wrapping an UploadResult.
        switch (msg.what){
            case 1001:
            case 1003:
                LoadingDialogs.dismissFullPageLoading();
                Result result = (Result) msg.obj;
                reportError(result.error);
                ToastUtils.showToast(context, result.error);
                break;
            case 1004:
                LoadingDialogs.dismissFullPageLoading();
                FileUploadModel.UploadResult uploadResult = (FileUploadModel.UploadResult) ((Result) msg.obj).obj;
                if (callback != null) {
                    // Success and error replies alike set success to true; callers tell them apart
                    // by the data fields, cloudKey and endUri here, errorCode and errorMsg
                    // elsewhere.
                    Response content = new Response();
                    content.setSuccess(true);
                    JSONObject data = new JSONObject();
                    data.put("cloudKey", uploadResult.cloudKey);
                    data.put("endUri", uploadResult.endUri);
                    content.setData(data);
                    callback.complete(JSONObject.toJSONString(content));
                }
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    public ImageUploadPresenter(Context context) {
        super(context);
        this.context = context;
        // Handing over mHandler is what routes the upload model's messages back into
        // handleMessage.
        this.uploader = new FileUploadModel(context, mHandler);
    }

    public void showImageSourceDialog(final Activity activity, final int requestCode) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final LinearLayout menuLayout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source, null);
        final Dialog dialog = new Dialog(activity, R.style.Theme_CustomDialog_Animation_Fullscreen);
        // Only the local pick and cancel entries stay usable, because the camera entry is hidden.
        menuLayout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        menuLayout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("com.tuyasmart.action.CROP");
                // Asks for the image back in the result Intent, with outputX and outputY of 50;
                // handleImageResult later reads it from the data extra.
                intent.putExtra("return-data", true);
                intent.putExtra("outputX", 50);
                intent.putExtra("outputY", 50);
                intent.setClass(activity, CropActivity.class);
                activity.startActivityForResult(intent, requestCode);
                dialog.dismiss();
            }
        });
        menuLayout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        DialogUtil.showBottomDialog(dialog, menuLayout, activity);
    }

    public void handleImageResult(String bizType, int resultCode, Intent data, CompletionHandler<String> callback){
        this.callback = callback;
        // Any result other than RESULT_OK, such as a cancel, answers with the user cancel error
        // code and an empty message, and no upload starts.
        if (Activity.RESULT_OK != resultCode) {
            if (callback != null) {
                Response content = new Response();
                content.setSuccess(true);
                JSONObject data1 = new JSONObject();
                data1.put("errorCode", Response.REQUEST_SERVER_USER_CANCEL);
                data1.put("errorMsg", "");
                content.setData(data1);
                callback.complete(JSONObject.toJSONString(content));
            }
            return;
        }
        Bitmap bitmap;
        try {
            // A null Intent or missing extras throws here and is reported without a toast, unlike
            // the null bitmap and write failure paths below.
            bitmap = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            reportError(context.getString(R.string.image_load_failure));
            return;
        }
        if (bitmap == null) {
            ToastUtils.showToast(context, R.string.image_load_failure);
            reportError(context.getString(R.string.image_load_failure));
            return;
        }
        byte[] fileBytes = BitmapCompressUtils.compressToSize(bitmap, 200);
        // The name is user id, then current millis, then a random 0 to 99; for uid abc, time 123
        // and random 0.427 it gives abc12342.jpg.
        String fileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis()
                + (int) (Math.random() * 100) + ".jpg";
        String localPath = CacheDirectory.getRootPath() + "h5" + File.separator + fileName;
        boolean result = FileUtils2.writeFile(fileBytes, localPath);
        if (!result) {
            ToastUtils.showToast(context, R.string.image_load_failure);
            reportError(context.getString(R.string.image_load_failure));
            return;
        }

        // The overlay stays up until handleMessage dismisses it on 1001, 1003 or 1004.
        LoadingDialogs.showFullPageLoading(context, "");
        File file = new File(localPath);
        uploader.uploadFile(fileName, file, "image", bizType, null);
    }

    /**
     * Sends a REQUEST_SERVER_FAIL error with the given text to the current callback; with no
     * callback set it does nothing.
     */
    private void reportError(String errorMsg) {
        if (callback != null) {
            Response content = new Response();
            content.setSuccess(true);
            JSONObject data1 = new JSONObject();
            data1.put("errorCode", Response.REQUEST_SERVER_FAIL);
            data1.put("errorMsg", errorMsg);
            content.setData(data1);
            callback.complete(JSONObject.toJSONString(content));
        }
    }
}
