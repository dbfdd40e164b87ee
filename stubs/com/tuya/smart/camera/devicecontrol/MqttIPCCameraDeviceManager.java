// Stand-in for the Tuya camera SDK's MqttIPCCameraDeviceManager: written from its callers in this app. A camera's data
// points are the device's dps in the cloud stand-in (read through TuyaHomeSdk.getDataInstance(), written through
// TuyaHomeSdk.newDeviceInstance(devId).publishDps); each answer goes to the listener as a camera event.
package com.tuya.smart.camera.devicecontrol;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class MqttIPCCameraDeviceManager implements ITuyaMqttCameraDeviceManager {

    /** The camera data points (ids as in the product catalog). */
    public static final String DP_SD_STORAGE = "109";
    public static final String DP_SD_STATUS = "110";
    public static final String DP_SD_FORMAT = "111";
    public static final String DP_SD_FORMAT_STATE = "117";
    public static final String DP_PTZ_STOP = "116";
    public static final String DP_PTZ_CONTROL = "119";
    public static final String DP_MOTION_SWITCH = "134";
    public static final String DP_BULB = "138";
    public static final String DP_ELECTRIC = "145";
    public static final String DP_ELECTRIC_MODE = "146";
    public static final String DP_WIRELESS_AWAKE = "149";
    public static final String DP_CHIME = "155";
    public static final String DP_CHIME_TIME = "156";
    public static final String DP_TEMPERATURE = "181";
    public static final String DP_HUMIDITY = "182";
    public static final String DP_WIFI_SIGNAL = "200";

    private final String devId;
    private CameraNotifyEvent listener;

    public MqttIPCCameraDeviceManager(String devId, CameraNotifyEvent listener) {
        this.devId = devId;
        this.listener = listener;
    }

    private Map<String, Object> dps() {
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return bean == null ? null : bean.getDps();
    }

    @Override
    public Object getDpValue(String dpId) {
        Map<String, Object> dps = dps();
        return dps == null ? null : dps.get(dpId);
    }

    @Override
    public boolean isSupportDp(String dpId) {
        Map<String, Object> dps = dps();
        return dps != null && dps.containsKey(dpId);
    }

    @Override
    public void publishDp(final String dpId, Object value, final CameraNotifyModel.ACTION action, final CameraNotifyModel.SUB_ACTION subAction) {
        final JSONObject dp = new JSONObject();
        dp.put(dpId, value);
        getTuyaDevice().publishDps(dp.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                deliver(new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_FAILURE, null, code, error, 0));
            }

            @Override
            public void onSuccess() {
                if (DP_SD_FORMAT.equals(dpId)) {
                    com.tuya.smart.camera.ipccamerasdk.CameraSimulator.get(devId).format();
                }
                deliver(new CameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_SUCCESS, dp, null, null, 0));
            }
        });
    }

    private void deliver(CameraNotifyModel model) {
        if (listener != null) {
            listener.onEventMainThread(model);
        }
    }

    /** Reports a data point's current value as an event, later, as the camera answers a query. */
    private void report(final String dpId, final CameraNotifyModel.ACTION action, final CameraNotifyModel.SUB_ACTION subAction) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                Object value = getDpValue(dpId);
                deliver(new CameraNotifyModel(devId, action, subAction,
                        value != null ? CameraNotifyModel.STATUS_SUCCESS : CameraNotifyModel.STATUS_FAILURE,
                        value, value != null ? null : "-1", value != null ? null : "no value", 0));
            }
        });
    }

    /** A bound of a value data point from the product schema. */
    private Object schemaBound(String dpId, String bound) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null || device.getString("schema") == null) {
            return null;
        }
        for (Object item : JSONArray.parseArray(device.getString("schema"))) {
            JSONObject dp = (JSONObject) item;
            if (dpId.equals(dp.getString("id")) && dp.getJSONObject("property") != null) {
                return dp.getJSONObject("property").getInteger(bound);
            }
        }
        return null;
    }

    @Override
    public ITuyaDevice getTuyaDevice() {
        return watchRename(TuyaHomeSdk.newDeviceInstance(devId));
    }

    @Override
    public boolean isSupportPTZ() {
        return isSupportDp(DP_PTZ_CONTROL);
    }

    @Override
    public void startPtz(PTZDirection direction) {
        publishDp(DP_PTZ_CONTROL, direction.getDpValue(), CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.START);
    }

    @Override
    public void stopPtz() {
        publishDp(DP_PTZ_STOP, true, CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.STOP);
    }

    @Override
    public boolean isSupportBulb() {
        return isSupportDp(DP_BULB);
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return isSupportDp(DP_MOTION_SWITCH);
    }

    @Override
    public boolean isSupportSDcardStatus() {
        return isSupportDp(DP_SD_STATUS);
    }

    /** 1 normal, 2 damaged, 3 not enough space, 4 formatting, 5 no card. */
    @Override
    public Object getSDCardStatusValue() {
        return getDpValue(DP_SD_STATUS);
    }

    @Override
    public void requestSDStatus() {
        report(DP_SD_STATUS, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.SDCARD_STATUS);
    }

    /** The format command (dp 111) goes to the camera, which clears its card and reports the format-state dp in steps. */
    @Override
    public void formatSdcard() {
        publishDp(DP_SD_FORMAT, true, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.FORMAT);
    }

    @Override
    public void requestFormatStatus() {
        report(DP_SD_FORMAT_STATE, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.PROGRESS);
    }

    @Override
    public boolean isSupportTemperature() {
        return isSupportDp(DP_TEMPERATURE);
    }

    @Override
    public Object getTemperatureSignalValue() {
        return getDpValue(DP_TEMPERATURE);
    }

    @Override
    public boolean isSupportHumidity() {
        return isSupportDp(DP_HUMIDITY);
    }

    @Override
    public Object getHumiditySignalValue() {
        return getDpValue(DP_HUMIDITY);
    }

    @Override
    public void requestWifiSignal() {
        report(DP_WIFI_SIGNAL, CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE);
    }

    @Override
    public boolean isSupportChime() {
        return isSupportDp(DP_CHIME);
    }

    @Override
    public Object getChimeValue() {
        Object value = getDpValue(DP_CHIME);
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void setChimeValue(ChimeMode mode) {
        publishDp(DP_CHIME, mode.getDpValue(), CameraNotifyModel.ACTION.CHIME_SIGNAL, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportChimeTime() {
        return isSupportDp(DP_CHIME_TIME);
    }

    @Override
    public Object getChimeTimeValue() {
        return getDpValue(DP_CHIME_TIME);
    }

    @Override
    public Object getChimeMaxRunTime() {
        return schemaBound(DP_CHIME_TIME, "max");
    }

    @Override
    public Object getChimeMinRunTime() {
        return schemaBound(DP_CHIME_TIME, "min");
    }

    @Override
    public void setChimeTimeValue(int seconds) {
        publishDp(DP_CHIME_TIME, seconds, CameraNotifyModel.ACTION.CHIME_SIGNAL, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportElectric() {
        return isSupportDp(DP_ELECTRIC);
    }

    @Override
    public Object getElectricValue() {
        return getDpValue(DP_ELECTRIC);
    }

    @Override
    public Object getElectricModeValue() {
        return getDpValue(DP_ELECTRIC_MODE);
    }

    @Override
    public boolean isSupportWirelessAwake() {
        return isSupportDp(DP_WIRELESS_AWAKE);
    }

    @Override
    public Object isWirelessAwakeValue() {
        return getDpValue(DP_WIRELESS_AWAKE);
    }

    @Override
    public void enableWirelessWake() {
        publishDp(DP_WIRELESS_AWAKE, true, CameraNotifyModel.ACTION.WIRELESS_AWAKE, CameraNotifyModel.SUB_ACTION.START);
    }

    @Override
    public void onDestroy() {
        listener = null;
    }

    // ---- camset: the settings pages' data points; a rename is posted as a DEVICE_UPDATE event on the SDK bus ----

    public static final String DP_SLEEP = "105";
    public static final String DP_NIGHT_MODE = "108";
    public static final String DP_PIR = "152";
    public static final String DP_MOTION_TRACKING = "161";
    public static final String DP_RESTART = "162";
    public static final String DP_SOUND_SWITCH = "139";
    public static final String DP_FACE_DETECT = "185";
    public static final String DP_DOORBELL_RING = "154";

    /** The device with its rename posted as DEVICE_UPDATE once the cloud took the name. */
    private ITuyaDevice watchRename(final ITuyaDevice device) {
        return (ITuyaDevice) java.lang.reflect.Proxy.newProxyInstance(ITuyaDevice.class.getClassLoader(),
                new Class<?>[]{ITuyaDevice.class}, (proxy, method, args) -> {
                    if ("renameDevice".equals(method.getName()) && args != null && args.length == 2) {
                        final IResultCallback callback = (IResultCallback) args[1];
                        device.renameDevice((String) args[0], new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                callback.onError(code, error);
                            }

                            @Override
                            public void onSuccess() {
                                callback.onSuccess();
                                com.tuya.smart.camera.utils.event.CameraEventSender.sendSuccessEvent(devId,
                                        CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE, 0);
                            }
                        });
                        return null;
                    }
                    return method.invoke(device, args);
                });
    }

    @Override
    public boolean isSupportPIR() {
        return isSupportDp(DP_PIR);
    }

    @Override
    public Object getPIR() {
        return getDpValue(DP_PIR);
    }

    @Override
    public void setPIR(com.tuya.smart.camera.devicecontrol.mode.PIRMode mode) {
        publishDp(DP_PIR, mode.getDpValue(), CameraNotifyModel.ACTION.PIR, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportRestartDevice() {
        return isSupportDp(DP_RESTART);
    }

    @Override
    public void enableRestartDevice(boolean restart) {
        publishDp(DP_RESTART, restart, CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public void enableMotionTracking(boolean open) {
        publishDp(DP_MOTION_TRACKING, open, CameraNotifyModel.ACTION.MOTION_TRACKING, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportDoorBellRingStatus() {
        return isSupportDp(DP_DOORBELL_RING);
    }

    @Override
    public boolean isSupportSoundCheck() {
        return isSupportDp(DP_SOUND_SWITCH);
    }

    @Override
    public boolean isSupportFaceDetect() {
        return isSupportDp(DP_FACE_DETECT);
    }

    @Override
    public boolean isSupportNightMode() {
        return isSupportDp(DP_NIGHT_MODE);
    }

    @Override
    public Object getNightModeValue() {
        return getDpValue(DP_NIGHT_MODE);
    }

    @Override
    public void setNightMode(com.tuya.smart.camera.devicecontrol.mode.NightStatusMode mode) {
        publishDp(DP_NIGHT_MODE, mode.getDpValue(), CameraNotifyModel.ACTION.DEVICE_STATUS, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportSleep() {
        return isSupportDp(DP_SLEEP);
    }

    @Override
    public Object isSleep() {
        return getDpValue(DP_SLEEP);
    }

    @Override
    public void enableSleep(boolean sleep) {
        publishDp(DP_SLEEP, sleep, CameraNotifyModel.ACTION.SLEEP, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    public static final String DP_MOTION_ALL_TIME = "135";
    public static final String DP_MOTION_AREA = "168";
    public static final String DP_CRY_SOUND = "167";

    @Override
    public boolean isSupportMotionMonitorAllTimeOpen() {
        return isSupportDp(DP_MOTION_ALL_TIME);
    }

    @Override
    public boolean isSupportCRYSoundSwitch() {
        return isSupportDp(DP_CRY_SOUND);
    }

    /** The detection's schedule switch (the time piece applies when on). */
    @Override
    public void setMotionMonitorAllTime(boolean allTime) {
        publishDp(DP_MOTION_ALL_TIME, allTime, CameraNotifyModel.ACTION.MOTION_MONITOR, CameraNotifyModel.SUB_ACTION.ALL_TIME);
    }

    @Override
    public boolean isSupportMotionDesignateScreenSetting() {
        return isSupportDp(DP_MOTION_AREA);
    }

    @Override
    public Object getMotionDesignateScreenSetting() {
        return getDpValue(DP_MOTION_AREA);
    }

    @Override
    public void requestMotionDesignatedScreenSetting(String area) {
        publishDp(DP_MOTION_AREA, area, CameraNotifyModel.ACTION.MOTION_MONITOR, CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING);
    }

    public static final String DP_SD_RECORD_SWITCH = "150";
    public static final String DP_SD_RECORD_MODE = "151";

    /** The card's capacity (REQUEST_STORAGE with a CameraSDInfoBean); an offline camera does not answer. */
    @Override
    public void requestSDStorage() {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                JSONObject device = FamilyCloud.get().deviceJson(devId);
                if (device == null || !device.getBooleanValue("isOnline")) {
                    deliver(new CameraNotifyModel(devId, CameraNotifyModel.ACTION.SDCARD,
                            CameraNotifyModel.SUB_ACTION.REQUEST_STORAGE, CameraNotifyModel.STATUS_FAILURE, null,
                            "DEVICE_OFFLINE", "The device is offline", 0));
                    return;
                }
                Object storage = getDpValue(DP_SD_STORAGE);
                deliver(new CameraNotifyModel(devId, CameraNotifyModel.ACTION.SDCARD, CameraNotifyModel.SUB_ACTION.REQUEST_STORAGE,
                        CameraNotifyModel.STATUS_SUCCESS, new com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean(
                        storage == null ? null : String.valueOf(storage)), null, null, 0));
            }
        });
    }

    @Override
    public Object getSDCardStorage() {
        return getDpValue(DP_SD_STORAGE);
    }

    @Override
    public boolean isSupportSDCardRecordSwitch() {
        return isSupportDp(DP_SD_RECORD_SWITCH);
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return Boolean.TRUE.equals(getDpValue(DP_SD_RECORD_SWITCH));
    }

    @Override
    public void setSDCardRecordSwitch(boolean open) {
        publishDp(DP_SD_RECORD_SWITCH, open, CameraNotifyModel.ACTION.SDCARD_RECORD_SWITCH, CameraNotifyModel.SUB_ACTION.SET_STATUS);
    }

    @Override
    public boolean isSupportRecordModel() {
        return isSupportDp(DP_SD_RECORD_MODE);
    }

    @Override
    public Object getRecordModel() {
        return getDpValue(DP_SD_RECORD_MODE);
    }

    public static final String DP_MOTION_TIME_PIECE = "136";

    @Override
    public boolean isMotionMonitorAllTimeOpen() {
        return Boolean.TRUE.equals(getDpValue(DP_MOTION_ALL_TIME));
    }

    @Override
    public boolean isSupportMotionMonitorTimePiece() {
        return isSupportDp(DP_MOTION_TIME_PIECE);
    }

    /** The detection's time of day, "HH:mm|HH:mm". */
    @Override
    public String getMotionMonitorTimePieceValue() {
        Object value = getDpValue(DP_MOTION_TIME_PIECE);
        return value == null ? "" : String.valueOf(value);
    }

    @Override
    public void setMotionMonitorTimePiece(String timePiece) {
        publishDp(DP_MOTION_TIME_PIECE, timePiece, CameraNotifyModel.ACTION.MOTION_MONITOR, CameraNotifyModel.SUB_ACTION.TIME_PIECE);
    }
}
