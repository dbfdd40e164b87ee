package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

import java.util.List;

/**
 * The white panel's control board: the functions of live view and of playback, and their state.
 */
public interface ITYControlBoardModel {
    String getDevId();

    /**
     * Live view and playback each have their own list; setMode picks the mode that getPlaymode
     * then reports.
     */
    List<ControlFuncBean> getPreviewFuncList();

    List<ControlFuncBean> getPlaybackFuncList();

    void onFuncClick(String cmd);

    boolean isRecording();

    boolean isTalkBacking();

    void setMode(ICameraP2P.PLAYMODE mode);

    ICameraP2P.PLAYMODE getPlaymode();

    int stateSDCard();
}
