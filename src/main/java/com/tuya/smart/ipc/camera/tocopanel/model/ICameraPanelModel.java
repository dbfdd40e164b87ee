/*
 * Everything the TOCO panel asks of its camera model: the session and its connection flag, live
 * preview drawn into a surface, mute as an int, talk and recording state, playback by recording
 * time and date, battery and wifi signal, video scale, a recording-time counter, and teardown.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.view.Surface;

/**
 * The TOCO panel's camera: session, live view, sound, battery and recording time.
 */
public interface ICameraPanelModel {
    boolean isConnect();

    void setConnectState(boolean connectState);

    int playMode();

    String getProductId();

    String getDeviceName();

    void onSaveStatus();

    boolean getTalkStatusOnResume();

    void onClearData();

    /**
     * Mute is an int. The panel treats UNMUTE (0) as sound on and any other value as muted.
     */
    void enableMute(int mute);

    int getMuteValue();

    void connect();

    void disconnect();

    void disconnectOnlyP2P();

    void startPreview();

    void stopPreview();

    void onChangeSurface(Surface surface);

    void stopTalk();

    boolean isTalking();

    boolean isLive();

    boolean isRecording();

    void stopRecord();

    void stopPlayback();

    void startPlayback(String recTime);

    boolean checkPlaybackDay(String date);

    void getRecPlaybackDayTimes(String date);

    boolean isSupportElectric();

    int getElectricModelValue();

    void requestWifiSignal();

    int getElectricValue();

    void stopRecordTime();

    void setVideoScale(int rate, int faceId);

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void setExitFlag();

    void onDestroy();
}
