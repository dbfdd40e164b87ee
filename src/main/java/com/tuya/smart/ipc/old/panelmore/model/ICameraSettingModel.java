/*
 * Contract between the old settings page and its model. It covers the row list and row clicks,
 * device actions such as rename, restart and removal, the PIR and motion tracking settings, the
 * device's identity, and the page's pause, resume and destroy calls.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * The old camera settings page's model.
 */
public interface ICameraSettingModel {
    List<IDisplayableItem> getListShowData();

    void onOperateClickItem(String id);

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

    String getDevId();

    String getUUID();

    void onPause();

    void onResume();

    void onDestroy();
}
