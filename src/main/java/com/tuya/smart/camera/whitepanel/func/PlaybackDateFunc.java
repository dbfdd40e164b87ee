/*
 * The panel's calendar button: it holds a selection state that getControlBean copies onto the base
 * class's bean on each call, and on a tap it forwards the command string to the caller's Handler
 * with its own fixed message code.
 */
package com.tuya.smart.camera.whitepanel.func;

import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.whitepanel.R;

/**
 * Calendar: shows the month of SD-card recordings to choose a day.
 */
public class PlaybackDateFunc extends BasePanelFunc {
    private ControlFuncBean.STATUS status = ControlFuncBean.STATUS.UN_SELECT;

    @Override
    public ControlFuncBean getControlBean() {
        ControlFuncBean bean = super.getControlBean();
        // This is set on every call, so the bean always shows the latest value passed to
        // setStatus.
        bean.setStatus(status);
        return bean;
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        this.status = status;
    }

    @Override
    public void onOperate(String cmd, Handler handler) {
        Message message = new Message();
        message.what = 91291;
        message.obj = cmd;
        handler.sendMessage(message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.camera_operation_calendar_selector;
    }

    @Override
    protected int getNameResId() {
        return R.string.ipc_panel_button_calendar;
    }
}
