/*
 * Builds the motion-detection mode choices: an all-day row and a schedule row, each added only
 * when the camera reports support for it, with a description title inserted at index 1. Building
 * the list reads the device's all-day state and stored schedule into fields, and click and check
 * handling later rely on them. For that reason getDisplayableItemClassType must run before
 * onOperate. Row ids are getId() plus the sub-action name, and the handlers tell the rows apart by
 * substring match. Clicks and checks either change the device's all-time flag or post a message
 * that opens the schedule screen.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class FuncMotionMonitorOpenTime extends DpFunc {

    private int mMsgWhat2TimeActivity;

    /**
     * Cached during list building; it stays false if the all-day option is unsupported, so the
     * schedule row then shows ON.
     */
    private boolean mIsCurrentAllTimeChecked = false;

    /**
     * Stays "" until the list is built with schedule support; an empty value makes checking the
     * schedule row open the time screen.
     */
    private String mCurTimePiece = "";

    public FuncMotionMonitorOpenTime(ITuyaMqttCameraDeviceManager iTuyaSmartCamera, int msg_what) {
        super(iTuyaSmartCamera);
        mMsgWhat2TimeActivity = msg_what;
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportMotionMonitorAllTimeOpen();
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        if (mITuyaSmartCamera.isSupportMotionMonitorAllTimeOpen()) {
            mIsCurrentAllTimeChecked = mITuyaSmartCamera.isMotionMonitorAllTimeOpen();
            String name = context.getString(R.string.ipc_motion_mode_allday);
            // The check status is the inverse of isMotionMonitorAllTimeOpen, and the schedule row
            // below uses the opposite status, so exactly one of the two rows shows ON.
            CheckClickItem item = DelegateUtil.generateCheckClickItem(getId() + CameraNotifyModel.SUB_ACTION.ALL_TIME.name(), name, "",
                    NormaItem.LOCATE.START,
                    mIsCurrentAllTimeChecked ? CheckClickItem.CHECK_STATUS.OFF : CheckClickItem.CHECK_STATUS.ON,
                    true, false);
            items.add(item);
        }
        if (mITuyaSmartCamera.isSupportMotionMonitorTimePiece()) {
            mCurTimePiece = mITuyaSmartCamera.getMotionMonitorTimePieceValue();
            String name = context.getString(R.string.ipc_motion_mode_schedule);
            CheckClickItem item = DelegateUtil.generateCheckClickItem(getId() + CameraNotifyModel.SUB_ACTION.TIME_PIECE.name(), name, generateShowTime(mCurTimePiece),
                    NormaItem.LOCATE.MIDDLE,
                    mIsCurrentAllTimeChecked ? CheckClickItem.CHECK_STATUS.ON : CheckClickItem.CHECK_STATUS.OFF,
                    true);
            items.add(item);
        }
        // Inserting at index 1 gives all-day row, title, schedule row when both rows exist, and
        // row, title when only one exists.
        if (items.size() != 0) {
            items.add(1, DelegateUtil.generateTitleItem("", getDescribe(context)));
        }
        return items;
    }

    private String generateShowTime(String startTime) {
        // Converts the stored separator for display, so "08:05|17:30" becomes "08:05-17:30".
        return startTime.replace("|", "-");
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_mode_select);
    }

    @Override
    public void onOperate(String id, OPERATE_TYPE type, boolean isChecked, Handler h) {
        switch (type) {
            case CLICK:
                onClick(id, h);
                break;
            case CHECK:
                onCheck(id,isChecked, h);
                break;
            default:
                break;
        }
    }

    private void onClick(String id, Handler h) {
        // Tapping the all-day row flips the all-time flag using the state cached at list build;
        // any other row posts the cached schedule to the time screen.
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            mITuyaSmartCamera.setMotionMonitorAllTime(!mIsCurrentAllTimeChecked);
        } else {
            h.sendMessage(MessageFactory.createMessageWithObj(mMsgWhat2TimeActivity, mCurTimePiece));
        }
    }

    private void onCheck(String id,boolean isChecked,Handler h) {
        // The value passed is inverted to match the inverted check status shown for the all-day
        // row.
        if (id.contains(CameraNotifyModel.SUB_ACTION.ALL_TIME.name())) {
            mITuyaSmartCamera.setMotionMonitorAllTime(!isChecked);
        } else {
            // Checking the schedule row with no stored schedule opens the time screen instead of
            // changing the flag; otherwise isChecked is passed through directly.
            if (TextUtils.isEmpty(mCurTimePiece) && isChecked) {
                h.sendEmptyMessage(mMsgWhat2TimeActivity);
            } else {
                mITuyaSmartCamera.setMotionMonitorAllTime(isChecked);
            }
        }
    }

    @Override
    public String getId() {
        // A fixed prefix for both row ids, which the sub-action name completes.
        return "FuncMotionMonitorOpenTime";
    }
}
