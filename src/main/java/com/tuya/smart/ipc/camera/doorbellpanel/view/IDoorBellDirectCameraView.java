package com.tuya.smart.ipc.camera.doorbellpanel.view;

/**
 * The doorbell's call screen: the caller's video, answer and hang up.
 */
public interface IDoorBellDirectCameraView {
    void showCameraInfoConnect(String text);

    /**
     * Shown when the connection to the camera fails; it takes no message.
     */
    void showCameraInfoFailed();

    void showCameraPlayView(boolean accepted);

    void showSpeakView(boolean talking);

    void showSpeakerOpera(boolean soundOn);
}
