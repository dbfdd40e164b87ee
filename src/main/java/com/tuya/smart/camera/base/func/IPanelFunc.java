package com.tuya.smart.camera.base.func;

import android.os.Handler;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

/**
 * One function of a camera panel's control board: its button, its state and what a click does (a message to the handler).
 */
public interface IPanelFunc {
    ControlFuncBean getControlBean();

    String getID();

    void setStatus(ControlFuncBean.STATUS status);

    /**
     * Some functions pass cmd on as the message's obj; Cut and Record send the camera id instead.
     */
    void onOperate(String cmd, Handler handler);
}
