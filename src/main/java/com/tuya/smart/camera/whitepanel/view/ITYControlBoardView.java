package com.tuya.smart.camera.whitepanel.view;

/**
 * The white panel's control board: the buttons of live view and playback.
 */
public interface ITYControlBoardView {
    void updatePreviewUIstatus();

    void updatePlayBackUIstatus();

    void lockedPageTab(boolean locked);

    /**
     * Switch the board between its live view and playback buttons.
     */
    void shift2MoniterMode();

    void shift2PlayBackMode();

    void gotoPhotosActivity(String devId);

    void gotoMonitionMonitorActivity(String devId);
}
