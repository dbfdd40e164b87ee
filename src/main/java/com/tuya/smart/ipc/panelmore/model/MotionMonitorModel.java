/*
 * Builds the motion and sound detection list from the camera's data points. Each sub-row shows
 * only while its parent switch is on and the camera supports it. In onOperate, a switch id is
 * published as a data point, a schedule id goes to FuncMotionMonitorOpenTime, and any other id is
 * sent to the handler as a numeric message. MOTION_MONITOR events report the result and then
 * trigger a rebuild.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraLocalAlarmOpenTimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionAlarmInterValActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionSensitivityActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundSensitivityActivity;
import com.tuya.smart.ipc.panelmore.func.FuncMotionMonitorOpenTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Motion detection: its switch and, when on, the sensitivity (1682), the schedule (FuncMotionMonitorOpenTime, 1681)
 * and the detection area (1683); sound detection's switch and, when on, its sensitivity (1218). A changed data point answers 1679 or 1680 and refreshes the list (1678).
 */
public class MotionMonitorModel extends BasePanelMoreModel implements IMotionMonitorModel {
    /**
     * This is the motion switch's data point id and also its row id, so onOperate can publish the
     * id it receives.
     */
    private static final String DP_MOTION_SWITCH = "134";

    /**
     * The base class keeps its copy private, so the id is stored again here.
     */
    private final String mDevId;
    private final FuncMotionMonitorOpenTime mOpenTime;

    public MotionMonitorModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mDevId = devId;
        // The schedule func shares this model's camera manager and carries message 1681.
        mOpenTime = new FuncMotionMonitorOpenTime(mMQTTCamera, 1681);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> list = new ArrayList<>();
        // The switch's state is read from the data point each time the list is built.
        list.add(DelegateUtil.generateSwitchItem(DP_MOTION_SWITCH, mContext.getString(R.string.ipc_motion_detected_switch_settings),
                NormaItem.LOCATE.START, isMotionMonitorOpen()));
        // Every motion sub-row is left out while the motion switch is off.
        if (isMotionMonitorOpen()) {
            // Click-row ids are numeric message codes that onOperate sends to the handler
            // unchanged. A missing sensitivity value reaches sensitivityName as "null".
            list.add(DelegateUtil.generateClickItem("1682", mContext.getString(R.string.ipc_motion_sensitivity),
                    CameraMotionSensitivityActivity.sensitivityName(mContext,
                            String.valueOf(mMQTTCamera.getDpValue(CameraMotionSensitivityActivity.DP_MOTION_SENSITIVITY))),
                    NormaItem.LOCATE.MIDDLE, true));
            // The schedule func builds its own rows and is added only when it reports support.
            if (mOpenTime.isSupport()) {
                list.addAll(mOpenTime.getDisplayableItemClassType(mContext));
            }
            // The alarm-interval row appears only when the camera has that data point; its click
            // id is 1685.
            if (mMQTTCamera.isSupportDp(CameraMotionAlarmInterValActivity.DP_ALARM_INTERVAL)) {
                list.add(DelegateUtil.generateClickItem("1685", mContext.getString(R.string.ipc_alarm_interval),
                        CameraMotionAlarmInterValActivity.intervalName(mContext, String.valueOf(
                                mMQTTCamera.getDpValue(CameraMotionAlarmInterValActivity.DP_ALARM_INTERVAL))),
                        NormaItem.LOCATE.MIDDLE, true));
            }
            // The local-alarm row appears only when the camera has that data point; its click id
            // is 1684.
            if (mMQTTCamera.isSupportDp(CameraLocalAlarmOpenTimeActivity.DP_LOCAL_ALARM_TIME)) {
                list.add(DelegateUtil.generateClickItem("1684", mContext.getString(R.string.ipc_local_alarm),
                        CameraLocalAlarmOpenTimeActivity.timeName(mContext, String.valueOf(
                                mMQTTCamera.getDpValue(CameraLocalAlarmOpenTimeActivity.DP_LOCAL_ALARM_TIME))),
                        NormaItem.LOCATE.MIDDLE, true));
            }
            if (isSupportMotionScreen()) {
                // The "set" label shows when an area is stored (getScreenNapShot); otherwise the
                // row shows no value.
                list.add(DelegateUtil.generateClickItem("1683", mContext.getString(R.string.ipc_motion_area),
                        getScreenNapShot() ? mContext.getString(R.string.ipc_motion_area_set) : "",
                        NormaItem.LOCATE.END, true));
            }
        }
        // The sound section does not depend on the motion switch; it needs only sound-check
        // support.
        if (isSupportSoundCheck()) {
            list.add(DelegateUtil.generateSwitchItem(MqttIPCCameraDeviceManager.DP_SOUND_SWITCH,
                    mContext.getString(R.string.ipc_sound_detected_switch_settings), NormaItem.LOCATE.START, isSoundOpen()));
            // The sound sensitivity row, with click id 1218, shows only while sound detection is
            // on.
            if (isSoundOpen()) {
                list.add(DelegateUtil.generateClickItem("1218", mContext.getString(R.string.ipc_sound_sensitivity),
                        CameraSoundSensitivityActivity.sensitivityName(mContext, String.valueOf(
                                mMQTTCamera.getDpValue(CameraSoundSensitivityActivity.DP_SOUND_SENSITIVITY))),
                        NormaItem.LOCATE.END, true));
            }
        }
        return list;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value) {
        // Switch ids are data point ids. The new value is published with action MOTION_MONITOR,
        // the action that onEventMainThread listens for.
        if (DP_MOTION_SWITCH.equals(id) || MqttIPCCameraDeviceManager.DP_SOUND_SWITCH.equals(id)) {
            mMQTTCamera.publishDp(id, value, CameraNotifyModel.ACTION.MOTION_MONITOR,
                    CameraNotifyModel.SUB_ACTION.SET_STATUS);
        } else if (mOpenTime.getId().equals(id) || id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            mOpenTime.onOperate(id, operateType, value, mHandler);
        } else {
            // Any other id must be a numeric message code such as "1682"; non-numeric text makes
            // parseInt throw NumberFormatException.
            mHandler.sendEmptyMessage(Integer.parseInt(id));
        }
    }

    @Override
    public String getDevId() {
        return mDevId;
    }

    @Override
    public boolean isSupportMotionMonitor() {
        return mMQTTCamera.isSupportMotionMonitor();
    }

    @Override
    public boolean isMotionMonitorOpen() {
        // Boolean.TRUE.equals treats a null or non-Boolean value as off.
        return Boolean.TRUE.equals(mMQTTCamera.getDpValue(DP_MOTION_SWITCH));
    }

    @Override
    public boolean isSupportSoundCheck() {
        return mMQTTCamera.isSupportSoundCheck();
    }

    @Override
    public boolean isSoundOpen() {
        // The same rule applies to the sound switch: only a Boolean true counts as on.
        return Boolean.TRUE.equals(mMQTTCamera.getDpValue(MqttIPCCameraDeviceManager.DP_SOUND_SWITCH));
    }

    @Override
    public boolean isSupportMotionScreen() {
        return mMQTTCamera.isSupportMotionDesignateScreenSetting();
    }

    @Override
    public boolean isMotionScreenOpen() {
        // This is true only when area setting is supported and the motion switch is on.
        return isSupportMotionScreen() && isMotionMonitorOpen();
    }

    @Override
    public boolean getScreenNapShot() {
        // Null or empty text means no area is stored. The cast requires the setting to be a String
        // or null.
        return !TextUtils.isEmpty((String) mMQTTCamera.getMotionDesignateScreenSetting());
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base class handles removal and rename first.
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.MOTION_MONITOR) {
            // The result message is sent before the refresh message 1678, so the outcome is
            // reported before the list is rebuilt.
            mHandler.sendEmptyMessage(model.getStatus() == CameraNotifyModel.STATUS_SUCCESS ? 1679 : 1680);
            mHandler.sendEmptyMessage(1678);
        }
    }
}
