/*
 * Snapshot button for the camera panel. It picks a picture folder when constructed and reports its
 * selection status through the cached control bean. On tap it posts message code 91295 with the
 * folder path, which ControlBoardPresenter.handleMessage routes to handleSnapClick; that method
 * reads obj as the save path.
 */
package com.tuya.smart.ipc.camera.tocopanel.panel;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.ipc.camera.tocopanel.R;

import java.io.File;

import unnamed.CacheDirectory;

public class CutFunc extends BasePanelFunc {
    private String mPicturePath;
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public CutFunc(ITOCOCamera tuyaCamera) {
        super(tuyaCamera);

        // On API 19 and later the folder is "Camera" under the external storage root, created if
        // absent; older versions use the cached screenshot path instead.
        if (Build.VERSION.SDK_INT >= 19) {
            mPicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
            File file = new File(mPicturePath);
            if (!file.exists())
                file.mkdir();
        } else {
            mPicturePath = CacheDirectory.getScreenshotPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        // The status is reapplied on every call because the base class hands back the same cached
        // bean each time.
        ControlFuncBean bean = super.getControlBean();
        bean.setStatus(status);
        return bean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String devId, final Handler handler) {
        // Recreates the folder, including any missing parents, in case it was removed after
        // construction.
        File file = new File(mPicturePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Message message = new Message();
        // snapshot request
        message.what = 91295;
        message.obj = mPicturePath;
        handler.sendMessage(message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_photo_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_screenshot;
    }
}
