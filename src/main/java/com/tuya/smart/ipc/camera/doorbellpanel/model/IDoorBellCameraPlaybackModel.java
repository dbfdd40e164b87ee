/*
 * Declares the SD-card playback operations that DoorBellCameraPlaybackPresenter calls. Several
 * start work whose results the presenter reads later from caches: on message 2035 it reads
 * getDataDaysMapCache. On 2045 it reads getPlaybackDataDayCache with the key from getDayKey.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The doorbell's SD-card playback: the month's recorded days, a day's slices, playing, pausing, sound and the card.
 */
public interface IDoorBellCameraPlaybackModel {
    void generateCameraView(Object view);

    String getDeviceName();

    String getProductId();

    int getSdkProvider();

    void mute();

    void stopPlayback();

    void getMuteValue();

    void getDataDaysMap(int year, int month);

    Map<String, List<String>> getDataDaysMapCache();

    void startPlayback(TimePieceBean bean);

    String getDayKey();

    void resumePlayback();

    void pausePlayback();

    void backDataInquiryByDay(int year, int month, int day);

    /**
     * The presenter treats 1 as a readable card and any other value as no card.
     */
    int stateSDCard();

    void formatSDCard();

    List<TimePieceBean> getPlaybackDataDayCache(String key);

    boolean isMuting();

    void onDestroy();
}
