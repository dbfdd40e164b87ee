package com.tuya.smart.camera.whitepanel.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.cmera.uiview.bean.TimePieceBean;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;

import java.util.List;
import java.util.Map;

/**
 * The white camera panel: the video area with its state, the camera's values, playback and the calendar.
 */
public interface ITYCameraPanelView {
    void showLoading();

    void hideLoading();

    /**
     * resId is an Android string resource, not text.
     */
    void showToast(int resId);

    void updateTitle(String title);

    void noDeviceOnline();

    /** Shows (0) or hides (1) the video's loading state with its text. */
    void togglevideoLoading(int visibility, String text);

    void showPreviewUI();

    /**
     * errorResId names the text shown in place of the preview.
     */
    void hidePreviewUI(int errorResId);

    void showPlaybackUI();

    /** Hides playback with an error text (or -1), or shows the SD card's state (or -1). */
    void hidePlaybackUI(int errorResId, int sdCardState);

    void showPlaybackOverUI(int resId);

    void updatePlayUIStatus(boolean playing);

    void muteView(int mute, boolean live);

    void setClarityView(int clarity);

    void changeBtTalkbackStatus(boolean talking);

    void startRecordRefresh(ICameraP2P.PLAYMODE mode);

    void stopRecordRefresh();

    void updateRecordTime(String time);

    void updateWifiSignal(String signal);

    void updateTemperatureSignal(String temperature);

    void updateHumiditySignal(String humidity);

    void versionCheckSuccCallback(String version, UpgradeInfoBean info);

    void gotoCameraChimeActivity();

    CalendarManager getCalendManager();

    void showCalander();

    void setCalanderManageDate(int year, int month, int day);

    /**
     * The map has the same shape CalendarManager.addUsableDays takes: recorded days listed per
     * month.
     */
    void updateCalender(Map<String, List<String>> monthDays);

    /**
     * playTime is a long while a piece's times are ints; TimePieceBean sorts by start.
     */
    void updateTimerRuler(List<TimePieceBean> pieces, long playTime);

    void showPTZDialog();

    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean show);

    void screenViewShift(boolean portrait);
}
