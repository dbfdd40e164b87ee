/*
 * Builds the sound detection settings list from the camera's cached data points and sends the
 * user's changes back through the MQTT camera manager that the base model holds. getListShowData
 * reads the switch first and adds the title and sensitivity rows only when the switch reads as
 * Boolean true. onOperate sends a switch toggle to the switch row's data point and any other
 * operation to the sensitivity data point, using the row id as the value. onEventMainThread turns
 * each motion monitor notification into two handler messages: the result first, then the list
 * refresh.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.ipc.old.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Old sound detection: its switch and, when on, the sensitivity (low "0", high "1"). A changed data point answers 1679 or
 * 1680 and refreshes the list (1678).
 */
public class SoundCheckModel extends BasePanelMoreModel implements ISoundCheckModel {
    /**
     * Data point id of the sensitivity; the values it is compared with and published as are the
     * row ids "0" and "1".
     */
    private static final String DP_SOUND_SENSITIVITY = "140";

    public SoundCheckModel(Context context, SafeHandler handler, String devId) {
        // The base constructor takes devId before handler, which is the reverse of this
        // constructor's order.
        super(context, devId, handler);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Boolean.TRUE.equals treats a null (not yet reported) or non-Boolean value as off, so the
        // sensitivity rows are hidden instead of failing.
        boolean open = Boolean.TRUE.equals(mMQTTCamera.getDpValue(MqttIPCCameraDeviceManager.DP_SOUND_SWITCH));
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(new SwitchItem(MqttIPCCameraDeviceManager.DP_SOUND_SWITCH,
                mContext.getString(R.string.ipc_sound_detected_switch_settings), NormaItem.LOCATE.START, open));
        if (open) {
            // String.valueOf turns a missing value into "null", which matches neither row, so both
            // show unchecked.
            String sensitivity = String.valueOf(mMQTTCamera.getDpValue(DP_SOUND_SENSITIVITY));
            // Title row with an empty id; it only heads the two choices below.
            list.add(DelegateUtil.generateTitleItem("", mContext.getString(R.string.ipc_sound_sensitivity)));
            // Each row's id is the value published when it is chosen; a stored sensitivity of "1"
            // leaves this row OFF and the next one ON.
            list.add(DelegateUtil.generateCheckClickItem("0", mContext.getString(R.string.ipc_sensitivity_low), "",
                    NormaItem.LOCATE.MIDDLE, "0".equals(sensitivity) ? CheckClickItem.CHECK_STATUS.ON
                            : CheckClickItem.CHECK_STATUS.OFF, true));
            list.add(DelegateUtil.generateCheckClickItem("1", mContext.getString(R.string.ipc_sensitivity_high), "",
                    NormaItem.LOCATE.END, "1".equals(sensitivity) ? CheckClickItem.CHECK_STATUS.ON
                            : CheckClickItem.CHECK_STATUS.OFF, true));
        }
        return list;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value) {
        if (operateType == ICameraFunc.OPERATE_TYPE.SWITCH) {
            // A switch row publishes its boolean to its own id, which here is the sound switch
            // data point.
            mMQTTCamera.publishDp(id, value, CameraNotifyModel.ACTION.MOTION_MONITOR, CameraNotifyModel.SUB_ACTION.SET_STATUS);
        } else {
            // Check rows ignore value and publish the row id ("0" or "1") as the sensitivity; the
            // MOTION_MONITOR tag is what onEventMainThread filters on.
            mMQTTCamera.publishDp(DP_SOUND_SENSITIVITY, id, CameraNotifyModel.ACTION.MOTION_MONITOR,
                    CameraNotifyModel.SUB_ACTION.SET_STATUS);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Base handling runs before the messages below for every notification.
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.MOTION_MONITOR) {
            // Only MOTION_MONITOR notifications reach here; success sends 1679, any other status
            // 1680, and 1678 is always sent after it.
            mHandler.sendEmptyMessage(model.getStatus() == CameraNotifyModel.STATUS_SUCCESS ? 1679 : 1680);
            mHandler.sendEmptyMessage(1678);
        }
    }
}
