/*
 * A control-board button for snapshots. It keeps its own selection state and, on tap, posts a
 * message carrying the camera's id to the panel's handler.
 */
package com.tuya.smart.camera.base.func;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.func.BasePanelFunc;

/**
 * Snapshot: takes a picture of the camera's view into the local album.
 */
public class CutFunc extends BasePanelFunc {
    /**
     * Kept here because getControlBean overwrites the base bean's status with this value each
     * time; it starts unselected.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    private final String mDevId;

    public CutFunc(String devId) {
        mDevId = devId;
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean bean = super.getControlBean();
        bean.setStatus(status);
        return bean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String cmd, Handler handler) {
        // cmd is not read: the receiver gets the device id as obj instead. The handler must not be
        // null.
        Message message = new Message();
        message.what = 91295;
        message.obj = mDevId;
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
