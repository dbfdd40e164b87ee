/*
 * Motion detection page model: a switch row bound to data point "134", followed by the schedule
 * rows of FuncMotionMonitorOpenTime while the switch is on and the schedule is supported. An
 * operation on the switch id publishes the point; every other id goes to the schedule function
 * along with this model's handler. Each motion monitor event sends 1679 on success or 1680
 * otherwise, then 1678.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.SwitchItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncMotionMonitorOpenTime;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * Old motion detection: its switch and, when on, all day or on a schedule (FuncMotionMonitorOpenTime; the schedule's
 * time page is 1681). A changed data point answers 1679 or 1680 and refreshes the list (1678).
 */
public class MotionMonitorModel extends BasePanelMoreModel implements IMotionMonitorModel {
    /**
     * Also serves as the switch row's id, so onOperate recognises the switch by comparing the row
     * id with the data point.
     */
    private static final String DP_MOTION_SWITCH = "134";

    private final FuncMotionMonitorOpenTime mOpenTime;

    public MotionMonitorModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mOpenTime = new FuncMotionMonitorOpenTime(mMQTTCamera, 1681);
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // A null or non-Boolean value counts as off, which also hides the schedule rows.
        boolean open = Boolean.TRUE.equals(mMQTTCamera.getDpValue(DP_MOTION_SWITCH));
        List<IDisplayableItem> list = new ArrayList<>();
        list.add(new SwitchItem(DP_MOTION_SWITCH, mContext.getString(R.string.ipc_motion_detected_switch_settings),
                NormaItem.LOCATE.START, open));
        if (open && mOpenTime.isSupport()) {
            list.addAll(mOpenTime.getDisplayableItemClassType(mContext));
        }
        return list;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean value) {
        if (DP_MOTION_SWITCH.equals(id)) {
            // The operate type is not checked; the switch's new value is published as given.
            mMQTTCamera.publishDp(DP_MOTION_SWITCH, value, CameraNotifyModel.ACTION.MOTION_MONITOR,
                    CameraNotifyModel.SUB_ACTION.SET_STATUS);
        } else {
            mOpenTime.onOperate(id, operateType, value, mHandler);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        if (model.getAction() == CameraNotifyModel.ACTION.MOTION_MONITOR) {
            mHandler.sendEmptyMessage(model.getStatus() == CameraNotifyModel.STATUS_SUCCESS ? 1679 : 1680);
            // The refresh message is sent after the result message, whatever the status.
            mHandler.sendEmptyMessage(1678);
        }
    }
}
