/*
 * Record button for the camera panel, parallel to the snapshot function. It chooses a video folder
 * at construction and exposes its selection status on the cached control bean. On tap it posts
 * message code 91294 with the folder path, which ControlBoardPresenter routes to handleRecordClick
 * to start or stop recording.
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

public class RecordFunc extends BasePanelFunc {
    private String mVideoPath;
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public RecordFunc(ITOCOCamera ipcCamera) {
        super(ipcCamera);

        // API 19 and later share the external "Camera" folder with the snapshot function; older
        // versions use the cached video path.
        if (Build.VERSION.SDK_INT >= 19) {
            mVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera";
            File file = new File(mVideoPath);
            if (!file.exists())
                file.mkdir();
        } else {
            mVideoPath = CacheDirectory.getVideoPath();
        }
    }

    @Override
    public ControlFuncBean getControlBean() {
        // Copies the stored status onto the shared cached bean each time it is read.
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
        // 录像
        Message message = new Message();
        // Unlike the snapshot tap, this does not recreate the folder before sending.
        message.what = 91294;
        message.obj = mVideoPath;
        handler.sendMessage(message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_record_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_record;
    }


}
