/*
 * Talk button on the control board. Its bean carries whatever status was last set, such as SELECT
 * while talking. A tap only posts message 91293 on the given handler, leaving the action to
 * whoever handles that code.
 */
package com.tuya.smart.ipc.camera.tocopanel.panel;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.toco.ITOCOCamera;
import com.tuya.smart.ipc.camera.tocopanel.R;

/**
 * Talk: starts or ends the talk with the TOCO camera.
 */
public class TalkFunc extends BasePanelFunc {
    /**
     * Starts as UN_SELECT, so the button is enabled and not selected until setStatus changes it.
     */
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    public TalkFunc(ITOCOCamera tuyaCamera) {
        super(tuyaCamera);
    }

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean bean = super.getControlBean();
        // The base bean is built on each call, and the stored status is written over it.
        bean.setStatus(status);
        return bean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String devId, Handler handler) {
        Message message = new Message();
        // The device id argument isn't read; only this code reaches the handler.
        message.what = 91293;
        handler.sendMessage(message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_talk_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_speak;
    }
}
