/*
 * A settings section for the motion-alarm schedule: a title row followed by one check-click row.
 * Taps and checks go through onOperate, which tells apart ids containing the ALL_TIME sub-action
 * name from all other ids. ALL_TIME ids flip the camera's all-time flag. Other ids either set that
 * flag or post mMsgWhat2TimeActivity on the caller's handler to open the time-period screen. The
 * section only appears on cameras that lack the all-time-open capability.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.cmera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class FuncMotionMonitorOpenTime extends DpFunc {
    /**
     * Both fields are only assigned at declaration in this class, so onClick always passes true
     * and always sends an empty time piece.
     */
    private boolean mIsCurrentAllTimeChecked = false;
    private String mCurTimePiece = "";

    private int mMsgWhat2TimeActivity;


    public FuncMotionMonitorOpenTime(ITuyaMqttCameraDeviceManager mqttCameraDeviceManager, int msgWhat2TimeActivity) {
        super(mqttCameraDeviceManager);
        this.mMsgWhat2TimeActivity = msgWhat2TimeActivity;
    }

    @Override
    public boolean isSupport() {
        // The section shows only when all-time-open is unsupported and either motion monitoring or
        // the cry-sound switch is supported.
        return !mITuyaSmartCamera.isSupportMotionMonitorAllTimeOpen() &&
                (mITuyaSmartCamera.isSupportMotionMonitor() || mITuyaSmartCamera.isSupportCRYSoundSwitch());
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorOpenTime";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> list = new ArrayList<>();

        // The list is empty here, so inserting at index 0 just puts the title first; the check row
        // follows with status NONE.
        list.add(0, DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_alarm_timer_settings_txt)));
        list.add(DelegateUtil.generateCheckClickItem(getId(),
                getDescribe(context),
                "",
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));

        return list;
    }

    private void onClick(String id, Handler handler) {
        // An id is matched by containment, so any id that includes the ALL_TIME name takes this
        // branch.
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            mITuyaSmartCamera.setMotionMonitorAllTime(!mIsCurrentAllTimeChecked);
        } else {
            handler.sendMessage(MessageFactory.createMessageWithObj(mMsgWhat2TimeActivity, mCurTimePiece));
        }
    }

    private void onCheck(String id, boolean obj, Handler handler) {
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            // Checking an ALL_TIME row on turns all-time mode off, and checking it off turns it
            // on.
            mITuyaSmartCamera.setMotionMonitorAllTime(!obj);
        } else {
            // With no stored time piece and the box being checked, the time screen is opened
            // instead of changing the camera. Unchecking always goes straight to
            // setMotionMonitorAllTime(false).
            if (TextUtils.isEmpty(mCurTimePiece) && obj) {
                // 当前是选择时间段，没有时间段
                handler.sendEmptyMessage(mMsgWhat2TimeActivity);
            } else {
                mITuyaSmartCamera.setMotionMonitorAllTime(obj);
            }
        }
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_alarm_timer_settings);
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean obj, Handler handler) {
        // Operation types other than CLICK and CHECK are ignored.
        switch (operate_type) {
            case CLICK:
                onClick(id, handler);
                break;
            case CHECK:
                onCheck(id, obj, handler);
                break;
        }
    }

    @Override
    Object getCurrentValue() {
        return "";
    }
}
