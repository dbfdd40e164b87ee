/*
 * The contract for the motion detection page: its rows, row operations, the device id, and support
 * and on/off queries for motion, sound and area detection.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The motion detection page's model.
 */
public interface IMotionMonitorModel {
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value);

    String getDevId();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isMotionScreenOpen();

    boolean getScreenNapShot();
}
