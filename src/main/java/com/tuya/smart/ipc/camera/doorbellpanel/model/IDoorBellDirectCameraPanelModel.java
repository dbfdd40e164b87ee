/*
 * Declares the call screen's camera operations: session and device setup, live play, talk and
 * mute. It also declares identity, state and lifecycle queries.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

/**
 * The doorbell call's camera: session, live view, talk and sound.
 */
public interface IDoorBellDirectCameraPanelModel {
    /**
     * Takes the untyped monitor object that TuyaCameraView produces.
     */
    void generateMonitor(Object view);

    void connect();

    void disconnect();

    int getSdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isConnect();

    boolean isInitCamera();

    String getDeviceName();

    String getProductId();

    String getDevId();

    String getUUID();

    void onPause();

    void onResume();

    void requestCameraInfo();

    void createDevice();

    void startPlay();

    void stopPlay();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    boolean isPlaying();

    void startMute();

    void stopMute();

    void onDestroy();
}
