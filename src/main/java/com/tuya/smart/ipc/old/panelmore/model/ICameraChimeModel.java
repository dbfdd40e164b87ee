package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;

/**
 * The old settings' doorbell chime: its type (mechanical, digital, none) and, for a digital one, how long it rings.
 */
public interface ICameraChimeModel {
    void init();

    void setFinal();

    /**
     * Bounds of the ring length, which applies to a digital chime.
     */
    int getMaxRunTime();

    int getMinRunTime();

    boolean isSupportRunTime();

    ChimeMode getSelectedModel();

    void setSelectedModel(ChimeMode mode);

    int getRunTime();

    void setRunTime(int time);



    void onDestroy();
}
