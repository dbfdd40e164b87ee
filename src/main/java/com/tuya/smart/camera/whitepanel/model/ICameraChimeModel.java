package com.tuya.smart.camera.whitepanel.model;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/**
 * A doorbell's chime: its type (mechanical, digital, none) and, for a digital one, how long it rings.
 */
public interface ICameraChimeModel {
    void init();

    void setFinal();

    /**
     * Read the run-time range and run time only when isSupportRunTime is true.
     */
    int getMaxRunTime();

    int getMinRunTime();

    boolean isSupportRunTime();

    ChimeMode getSelectedModel();

    void setSelectedModel(ChimeMode mode);

    int getRunTime();

    void setRunTime(int time);

    boolean isConnect();

    boolean isInitCamera();

    void onDestroy();
}
