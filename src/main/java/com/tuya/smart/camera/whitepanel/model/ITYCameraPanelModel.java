/*
 * Declares the camera operations a panel can call: device facts, the session, a live monitor bound
 * to a view passed as a plain Object, sound and clarity, talk, recording, pan-tilt moves, sensor
 * and Wi-Fi queries, SD-card state and formatting, and playback of recorded time slices. Most
 * members return void, and their results come back through the query getters. Playback uses the
 * same shapes as the calendar and the time ruler.
 */
package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The white panel's camera: session, live preview, sound, talk, captures, SD-card playback and the camera's data points.
 */
public interface ITYCameraPanelModel {
    String getDevId();

    String getDeviceName();

    int getSdkProvider();

    boolean inOnline();

    boolean isShare();

    boolean isInitCamera();

    void checkCameraVersion();

    boolean isSupportCameraChime();

    Object getCameraChime();

    void requestCameraInfo();

    void connect();

    void disconnect();

    boolean isConnect();

    void generateMonitor(Object view);

    void startPlay();

    void stopPlay();

    boolean isPlaying();

    ICameraP2P.PLAYMODE mode();

    void getMuteValue();

    boolean isMuting();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    /**
     * This takes a mode with the value, which matches the separate getters for the last playback
     * value and the last preview value.
     */
    void setlastMuteValue(ICameraP2P.PLAYMODE mode, int mute);

    int getlastPlaybackMuteValue();

    int getlastPreviewMuteValue();

    void getVideoClarity();

    void setVideoClarity();

    int callMode();

    void startTalk();

    void stopTalk();

    boolean isTalking();

    boolean isRecording();

    void stopVideoRecord();

    void addRecordTimeCount();

    String getCurrentRecordTime();

    void stopRecordTime();

    boolean isSupportPTZ();

    boolean isCameraMoving();

    void startCameraMove(PTZDirection direction);

    void stopCameraMove();

    void queryTemperature();

    void queryHumidity();

    void requestWifiSignal();

    int stateSDCard();

    void formatSDCard();

    void requestSDFormatPercent();

    void backDataInitInquiryByMonth(int year, int month);

    void backDataInquiryByDay(String day);

    /**
     * The keys and values have the same shape that CalendarManager.addUsableDays takes and
     * ITYCameraPanelView.updateCalender receives.
     */
    Map<String, List<String>> getBackDataCache();

    String getCurrentPlaybackDay();

    /**
     * This is the list type that ITYCameraPanelView.updateTimerRuler draws, so a day's slices can
     * go straight to the ruler.
     */
    List<TimePieceBean> getPlaybackDataInDay();

    void startPlayback(TimePieceBean timePieceBean);

    void seekBackVideo(TimePieceBean timePieceBean);

    void playbackPause();

    void playbackResume();

    void stopPlayback();

    int playbackState();

    void onPause();

    void onResume();

    void onDestroy();
}
