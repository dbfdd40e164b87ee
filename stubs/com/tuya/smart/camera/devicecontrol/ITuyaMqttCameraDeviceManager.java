// Stand-in for the Tuya camera SDK's ITuyaMqttCameraDeviceManager (a camera's data points over MQTT): written from its
// callers in this app.
package com.tuya.smart.camera.devicecontrol;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.sdk.api.ITuyaDevice;

public interface ITuyaMqttCameraDeviceManager {

    /** The device's value of a data point, or null when the camera has none. */
    Object getDpValue(String dpId);

    /** Whether the camera has the data point. */
    boolean isSupportDp(String dpId);

    /** Publishes a data point; the listener then gets the action's event (status 1 success, 2 failure). */
    void publishDp(String dpId, Object value, com.tuya.smart.camera.utils.event.model.CameraNotifyModel.ACTION action,
                   com.tuya.smart.camera.utils.event.model.CameraNotifyModel.SUB_ACTION subAction);

    ITuyaDevice getTuyaDevice();

    boolean isSupportPTZ();

    void startPtz(PTZDirection direction);

    void stopPtz();

    boolean isSupportBulb();

    boolean isSupportMotionMonitor();

    boolean isSupportSDcardStatus();

    Object getSDCardStatusValue();

    void requestSDStatus();

    void formatSdcard();

    void requestFormatStatus();

    boolean isSupportTemperature();

    Object getTemperatureSignalValue();

    boolean isSupportHumidity();

    Object getHumiditySignalValue();

    void requestWifiSignal();

    boolean isSupportChime();

    Object getChimeValue();

    void setChimeValue(ChimeMode mode);

    boolean isSupportChimeTime();

    Object getChimeTimeValue();

    Object getChimeMaxRunTime();

    Object getChimeMinRunTime();

    void setChimeTimeValue(int seconds);

    boolean isSupportElectric();

    Object getElectricValue();

    Object getElectricModeValue();

    boolean isSupportWirelessAwake();

    Object isWirelessAwakeValue();

    void enableWirelessWake();

    void onDestroy();

    // ---- camset: the settings pages' data points ----

    boolean isSupportPIR();

    Object getPIR();

    void setPIR(com.tuya.smart.camera.devicecontrol.mode.PIRMode mode);

    boolean isSupportRestartDevice();

    void enableRestartDevice(boolean restart);

    void enableMotionTracking(boolean open);

    boolean isSupportDoorBellRingStatus();

    boolean isSupportSoundCheck();

    boolean isSupportFaceDetect();

    boolean isSupportNightMode();

    Object getNightModeValue();

    void setNightMode(com.tuya.smart.camera.devicecontrol.mode.NightStatusMode mode);

    boolean isSupportSleep();

    Object isSleep();

    void enableSleep(boolean sleep);

    boolean isSupportMotionMonitorAllTimeOpen();

    boolean isSupportCRYSoundSwitch();

    void setMotionMonitorAllTime(boolean allTime);

    boolean isSupportMotionDesignateScreenSetting();

    Object getMotionDesignateScreenSetting();

    void requestMotionDesignatedScreenSetting(String area);

    void requestSDStorage();

    Object getSDCardStorage();

    boolean isSupportSDCardRecordSwitch();

    boolean isSDCardRecordSwitch();

    void setSDCardRecordSwitch(boolean open);

    boolean isSupportRecordModel();

    Object getRecordModel();

    boolean isMotionMonitorAllTimeOpen();

    boolean isSupportMotionMonitorTimePiece();

    String getMotionMonitorTimePieceValue();

    void setMotionMonitorTimePiece(String timePiece);
}
