package com.tuya.smart.ipc.camera.doorbellpanel.view;

import com.tuya.smart.cmera.uiview.bean.TimePieceBean;

import java.util.List;
import java.util.Map;

/**
 * The doorbell's SD playback page: the day's recordings, the video's state, play/pause, sound and the calendar's days.
 */
public interface IDoorBellCameraPlaybackView {
    void showVideoState(int resId);

    /**
     * Null clears the list.
     */
    void showTimeline(List<TimePieceBean> pieces);

    void showPlaying(boolean playing);

    /**
     * mute is 1 for muted.
     */
    void updateMute(int mute);

    /**
     * Keys are months, values their recorded days.
     */
    void updateCalendar(Map<String, List<String>> monthDays);
}
