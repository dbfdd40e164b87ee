/*
 * The model behind SD playback: the session, the month's recorded days, the recordings of the
 * chosen date, playing one into a surface, mute, and teardown. Results are reported through
 * messages rather than return values where the presenter waits for them.
 */
package com.tuya.smart.ipc.camera.tocopanel.model;

import android.view.Surface;

import com.tuya.smart.camera.toco.bean.RecTimePiecesBean;

import java.util.List;
import java.util.Map;

/**
 * The TOCO camera's SD playback: the session, the month's days, a day's recordings, playing one, sound.
 */
public interface ICameraPlaybackModel {
    boolean isConnect();

    void connect();

    String getDeviceName();

    String getProductId();

    void onDestroy();

    void startPlayback(String recTime);

    void resumePlayback();

    int getCurrentState();

    String getCurrentTime();

    List<RecTimePiecesBean> getPlaybackDataDayCache();

    void getRecPlaybackMonthDaysCache();

    /**
     * Handed unchanged to the calendar view to mark the days that have recordings.
     */
    Map<String, List<String>> getDataDaysMap();

    void setCurrentDate(String date);

    void getCurrentDaysTime();

    void onChangeSurface(Surface surface);

    void stopPlayback();

    int getMuteValue();

    void enableMute(int mute);

    void setNoneFlag();
}
