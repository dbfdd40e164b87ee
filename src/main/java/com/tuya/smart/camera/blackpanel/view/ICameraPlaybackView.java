/*
 * Implemented by the black panel's playback page; CameraPlaybackPanelPresenter calls it as it
 * handles the camera model's messages.
 */
package com.tuya.smart.camera.blackpanel.view;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;

/**
 * The black panel's SD-card playback page: the video's state, the day's time bar, play/pause, sound, snapshot and record.
 */
public interface ICameraPlaybackView {
    void noDeviceOnline();

    void screenToolBarShow(boolean isShow);

    void dissmissPhoto();

    void showPhoto(String url, String localPath);

    void startSnapshot();

    void startVideoSnapshot();

    boolean isScreenOperatorVisible();

    void clearTimeViewPieceData();

    void updateDayText(String text);

    /**
     * The presenter passes state 1 with the text to show while loading.
     */
    void showVideoLoading(int state, int resId);

    void errorCameraPlaybackUI(int errorRes);

    void errorCameraPlaybackUI(int errorRes, int errorRetry);

    void errorBySdcardCameraPlaybackUI(int errorRes);

    void errorByNoSdcardCameraPlaybackUI();

    void allControllerBtnEnableState(boolean enable);

    void controlTimeBar(boolean notTouch);

    void showCameraPlaybackUI();

    /**
     * The alert is 0 for a success toast and 1 for a failure.
     */
    void showToast(int resId, int alert);

    void muteView(int muteState);

    /**
     * A null list clears the time bar; the time is in milliseconds.
     */
    void updateTimerRuler(List<TimePieceBean> list, long todayTimeInMillisecond);

    /**
     * Milliseconds; the presenter passes slice seconds × 1000.
     */
    void setCurrentTimeInMillisecond(long todayTimeInMillisecond);

    void updatePlayUIStatus(boolean play);

    void startRecordRefresh();

    void stopRecordRefresh();

    void otherControllerBtnEableLiveState(boolean isEnable);

    void startCameraMove(PTZDirection direction);

    void onActionUP();

    void showFormatSDCardDialog();

    void initSystemBarColor();

    void screenViewConfigurationChanged(boolean isPortrait);
}
