/*
 * Lets the user pick an album image, crops it, saves it as a JPEG in the cache directory and
 * uploads it, then passes the file name and remote address to the view. The dialog's album option
 * opens the crop screen with request code 2. The hosting screen must forward onActivityResult and
 * onRequestPermissionsResult here, where code 2 leads to a storage permission check under code 3.
 * The cropped bitmap is written to a file and handed to FileUploadModel, which reports back
 * through mHandler into handleMessage. avatarFileName and pendingIntent carry state between these
 * callbacks.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.family.R;
import com.tuya.smart.family.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuyasmart.stencil.provider.TuyaGWDetailContentProvider;
import com.tuyasmart.stencil.utils.CheckPermissionUtils;
import com.tuyasmart.stencil.utils.DialogUtil;

import java.io.File;

/**
 * 用户头像选择的逻辑控制类
 *
 */
public class AvatarUploadPresenter extends BasePresenter {


    private Context context;
    private FileUploadModel uploadModel;
    private IUploadAvatarView view;

    private String avatarFileName;
    private String avatarFilePath;
    /**
     * Holds the crop result while the storage permission request (code 3) is pending, so
     * onRequestPermissionsResult can upload it afterwards.
     */
    private Intent pendingIntent;

    public AvatarUploadPresenter(Context context, IUploadAvatarView view) {
        super(context);
        this.context = context;
        // The model is given the presenter's handler, so upload outcomes arrive as messages in
        // handleMessage.
        uploadModel = new FileUploadModel(context, mHandler);
        this.view = view;

    }


    public void showChooseImageDialog() {

        final Dialog dialog = new Dialog(context, R.style.Theme_CustomDialog_Animation_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_choose_image_source,
                null);
        // The camera option is hidden, leaving only the album and cancel choices.
        layout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);

        layout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null leaves the crop intent without data.
                openCropPage(null);
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.choose_from_local)
                .setContentDescription(context
                        .getString(R.string.auto_test_member_details_album));
        layout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DialogUtil.showBottomDialog(dialog, layout, context);
    }


    public void uploadBitmap(Intent data) {

        Bitmap bm = null;
        try {
            // A null intent or missing extras throws here; the exception is printed and the method
            // returns without showing a toast.
            bm = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (bm != null) {
            byte[] bytes = BitmapCompressUtils.compressToSize(bm, 200);
            // The name is the user id, a dash, the current timestamp and ".jpg". For example, uid
            // "abc" at timestamp 42 gives "abc-42.jpg".
            String fileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + "-" + TimeStampManager.instance().getCurrentTimeStamp() + ".jpg";
            // Kept so handleMessage can report this name once the upload succeeds.
            avatarFileName = fileName;
            avatarFilePath = getAvatarPath(fileName);
            boolean bRet = FileUtils2.writeFile(bytes, avatarFilePath);
            if (!bRet) {
                ToastUtils.showToast(context, R.string.image_load_failure);
                return;
            }
            // The outcome arrives asynchronously in handleMessage, not as a return value.
            uploadModel.uploadFile(fileName, new File(avatarFilePath), "image", "memberavatar", null);
        } else {
            ToastUtils.showToast(context, R.string.image_load_failure);
        }
    }

    /**
     * Only request code 2, which openCropPage uses, is handled. The context must be an Activity or
     * the cast fails.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2) {
            CheckPermissionUtils checkPermission = new CheckPermissionUtils((Activity) context);
            if (checkPermission.checkPermission("android.permission.READ_EXTERNAL_STORAGE", 3)) {
                uploadBitmap(data);
            } else {
                // Without permission the upload is deferred; only the latest crop result is kept.
                pendingIntent = data;
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 3 && pendingIntent != null
                && new CheckPermissionUtils((Activity) context).areAllPermissionsGranted(permissions, grantResults)) {
            uploadBitmap(pendingIntent);
            // Cleared after use so a repeated permission result cannot upload the same image
            // twice.
            pendingIntent = null;
        }
    }

    /**
     * 跳转到「裁剪图片」页面
     *
     * @param imageUri
     */
    private void openCropPage(File imageUri) {
        Intent intent = new Intent("com.tuyasmart.action.CROP");
        if (imageUri != null)
            intent.setData(Uri.fromFile(imageUri));
        // Asks the crop screen to return the bitmap in the "data" extra, which uploadBitmap reads,
        // sized 50 by 50.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 50);
        intent.putExtra("outputY", 50);
        intent.setClass(context, CropActivity.class);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    private String getAvatarPath(String newname) {
        return getAvatarDirectory() + newname;
    }

    /**
     * The path is root plus folder plus separator, so getAvatarPath only needs to append the file
     * name.
     */
    private String getAvatarDirectory() {
        return CacheDirectory.getRootPath()
                + TuyaGWDetailContentProvider.FOLDER_NAME
                + File.separator;
    }


    @Override
    public boolean handleMessage(Message msg) {

        // The loading overlay is dismissed for every message, whatever its code.
        LoadingDialogs.dismissFullPageLoading();
        switch (msg.what) {
            case 1001:
            case 1003:
                ToastUtils.showToast(context, context.getString(R.string.image_load_failure));
                break;
            case 1004:
                Result result = (Result) msg.obj;
                FileUploadModel.UploadResult uploadResult = (FileUploadModel.UploadResult) result.obj;
                // The remote address is endUri joined directly with cloudKey, with no separator
                // added.
                view.avatarFileName(avatarFileName, uploadResult.endUri + uploadResult.cloudKey);
                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any deferred intent and releases the model.
        pendingIntent = null;
        if (uploadModel != null) {
            uploadModel.onDestroy();
        }
    }
}
