/*
 * The contract for the detection-area page: setting an area rectangle, publishing or cancelling
 * it, reading it back, and teardown.
 */
package com.tuya.smart.ipc.panelmore.model;

/**
 * The motion detection area page's model.
 */
public interface IScreenNapShotModel {
    String getDevId();

    void setScreenNapShot(int left, int top, int width, int height);

    void publishScreenNapshot();

    void cancelSnapshot();

    void getScreenNapShot();

    void onDestroy();
}
