/*
 * Declares the camera operations of the doorbell panel: connection and wake-up, live playback and
 * clarity, sound, talk, recording time, battery, wifi signal, firmware check, and device identity
 * and state queries. All return types are plain values or void, so results that take time reach
 * the caller some other way.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/**
 * The doorbell panel's camera: wake-up, session, live view, sound, talk, captures and battery.
 */
public interface IDoorBellCameraPanelModel {
    /**
     * Takes the untyped monitor object that TuyaCameraView hands to the activity's onCreated.
     */
    void generateCameraView(Object view);

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    void playMonitor();

    void setVideoClarity();

    void mute();

    void checkCameraVersion();

    void getVideoClarity();

    void getMuteValue();

    boolean isMuting();

    void setUnMuteValue();

    void requestCameraInfo();

    int callMode();

    int getsdkProvider();

    void connectIPC();

    void disconnectIPC();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    void enableWirelessWake();

    void requestWifiSignal();

    int getVideoNum();

    boolean isTalkBacking();

    void onPause();

    void onResume();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    void stopPlayMonitor();

    void startTalkBack();

    void stopTalkBack();

    boolean isRecording();

    void stopVideoRecord(int type);

    String getDeviceName();

    String getProductId();

    boolean isConnect();

    void onDestroy();

    String getDevId();

    int getSdkProvider();

    boolean inOnline();

    boolean isInitCamera();

    boolean isShare();
}
