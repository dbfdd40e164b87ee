package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;

/**
 * The doorbell panel's control board: its functions and state.
 */
public interface IControlBoardModel {
    String getDevId();

    List<ControlFuncBean> getPreviewFuncList();

    /**
     * mId is a function's id, as in ControlFuncBean.getId().
     */
    void onFuncClick(String mId);

    boolean isRecording();

    boolean isTalking();
}
