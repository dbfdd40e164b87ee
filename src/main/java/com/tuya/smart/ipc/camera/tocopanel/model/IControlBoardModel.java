/*
 * The control board's model: clicks by function code, live and playback modes, recording to a
 * folder and file, talk, snapshots, the month's recorded days, and the list of buttons for
 * preview.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import com.tuya.smart.camera.base.bean.ControlFuncBean;

import java.util.List;
import java.util.Map;

/**
 * The TOCO panel's control board: talk, record, snapshot, playback and their state.
 */
public interface IControlBoardModel {
    void onFuncClick(String code);

    void startLive();

    void stopLive();

    void stopPlayback();

    void startPlayback();

    boolean checkPlaybackDay();

    void getRecPlaybackMonthDays();

    Map<String, List<String>> getRecPlaybackMonthDaysCache();

    int playMode();

    void getRecPlaybackDayTimes();

    boolean isPlayBack();

    void stopVideoRecord();

    void startVideoRecord(String folder, String fileName);

    void enableTalk();

    void snapShot(String fileName);

    boolean isTalking();

    boolean isRecording();

    boolean isLive();

    /**
     * Feeds the board's buttons, each with the status the adapter turns into enabled or selected.
     */
    List<ControlFuncBean> getPreviewFuncList();
}
