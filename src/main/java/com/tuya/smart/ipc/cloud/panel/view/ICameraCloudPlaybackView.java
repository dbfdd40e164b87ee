package com.tuya.smart.ipc.cloud.panel.view;

/**
 * The cloud playback page.
 */
public interface ICameraCloudPlaybackView {
    void showNoService();

    void showCloudPlayback();

    /**
     * Gets the error text of the failed request.
     */
    void showError(String message);
}
