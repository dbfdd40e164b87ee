/*
 * Lists the calls the panel's presenter uses to drive the screen: video state, wake-up, sound,
 * talk, clarity, recording time, battery, wifi signal, firmware, the toolbar and orientation.
 * DoorBellCameraActivity implements most of them by changing one view's text or visibility.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The doorbell panel: live video with its state, battery, wifi signal and the buttons' state.
 */
public interface IDoorBellCameraView {
    void showLoading();

    void hideLoading();

    void showToast(int resId);

    void showToast(String text);

    void updateTitle(String title);

    void noDeviceOnline();

    /**
     * In the activity, 0 shows the state text and any other value hides it.
     */
    void startVideoLoading(int visibility, String text);

    void showPreviewUI();

    void showNoPreviewUI(String text);

    void showWirelessWake();

    void enableWirlessAwakeSucc();

    void removeWakeUpLayout();

    /**
     * 2 means muted; any other value is treated as sound on.
     */
    void setBtMuteStatus(int status);

    void setBtTalkbackStatus(int status);

    void updateMonitorQualityBt(boolean hd);

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void updateWifiSignal(String signal);

    void showElectricView(int textResId, String percent, int iconResId);

    void hideElectricView();

    void versionCheckSuccCallback(UpgradeInfoBean info);

    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean show);

    void fullScreen();

    void portraitScreen();

    /**
     * The activity sets keep-connect on the presenter before opening playback.
     */
    void gotoDoorBellCameraPlaybackActivity();
}
