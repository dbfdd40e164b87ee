package com.tuya.smart.ipc.camera.tocopanel.view;

/**
 * The TOCO camera panel: its video with the state, sound, wifi signal, battery and recording time.
 */
public interface ICameraPanelView {
    void showLoading();

    void hideLoading();

    void showToast(String text);

    void showVideoState(String text);

    void showPreviewUI();

    void updateMute(int mute);

    void updateWifiSignal(String signal);

    void updateElectric(int percent);

    /**
     * Gets null when recording stops or fails.
     */
    void updateRecordTime(String time);

    void gotoTOCOCameraPlaybackActivity();
}
