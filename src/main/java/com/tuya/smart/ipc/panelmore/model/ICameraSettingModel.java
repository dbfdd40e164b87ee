/*
 * The contract for the camera settings page: building and operating its rows, renaming, PIR mode,
 * restart, motion tracking, removal, firmware version check, device identifiers and teardown.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The camera settings page's model.
 */
public interface ICameraSettingModel {
    List<IDisplayableItem> getListShowData();

    void onOperateClickItem(String id);

    void onOperateSwitchItem(String id, boolean status);

    void renameTitle(String newTitle);

    void updateDeviceName();

    String getDeviceName();

    int getPIRValue();

    void setPIRValue(PIRMode pirMode);

    void publishPIR();

    void restartDevice();

    void enableMotionTracking(boolean value);

    void removeDevice();

    void removeShareDevice();

    void checkVersion();

    String getProductId();

    String getDevId();

    String getUUID();

    void onDestroy();
}
