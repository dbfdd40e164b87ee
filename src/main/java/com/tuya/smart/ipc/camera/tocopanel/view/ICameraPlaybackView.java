package com.tuya.smart.ipc.camera.tocopanel.view;

import android.view.Surface;

import java.util.List;
import java.util.Map;

/**
 * The TOCO camera's SD playback page: a day's recordings, the video with its state and sound, the calendar's days.
 */
public interface ICameraPlaybackView {
    boolean isFront();

    boolean isScreenOperatorVisible();

    void updateCalender(Map<String, List<String>> map);

    void updatePlaybackTimeList();

    /**
     * Both loading calls take their message as an int, not as text.
     */
    void startVideoLoading(int loadingMessage);

    void stopVideoLoading();

    void startErrorVideoLoading(int errorMessage);

    void setBtMuteStatus(int status);

    Surface getSurface();

    void setCurrentDay(String selectDay);

    void landscapeScreen();

    void protraitScreen();

    void initSystemBarColor();

    void screenToolBarShow(boolean toolBarStatus);
}
