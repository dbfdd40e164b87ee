/*
 * Holds a motion-detection schedule as separate start and end hour/minute pairs, filled either
 * from "H:M" strings or from picker results routed by row id through updateTime. It formats the
 * schedule two ways: an unpadded hour for display, and a fully zero-padded form for the device
 * value. The list it builds has a title and a clickable row for each bound. Tapping a row only
 * posts a constructor-supplied message code with the row id, so the handler of that message must
 * do the time picking. executeDps checks that both bounds are set and that the end is later than
 * the start, then calls setMotionMonitorAllTime(true) and writes the "HH:MM|HH:MM" string.
 */
package com.tuya.smart.ipc.old.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.CheckClickItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.NormaItem;
import com.tuya.smart.ipc.old.panelmore.utils.DelegateUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class FuncBaseMotionMonitorTimePiece extends DpFunc {

    /**
     * Returned by executeDps when the end time is not strictly after the start time.
     */
    public static final int ERROR_TIME_ILLEGAL = -2;

    /**
     * Returned by executeDps when any of the four time fields is still -1.
     */
    public static final int ERROR_SEGMENT_FAULT = -1;

    private static final String ID_START_ITEM = "id_start_item";

    private static final String ID_END_ITEM = "id_end_item";

    /**
     * Values below this get a leading zero, so 7 becomes "07" and 10 stays "10".
     */
    private static final int JUDGEMENT_OF_NUM = 10;

    /**
     * -1 marks a bound as unset; while any field is -1, the formatters return "" and executeDps
     * fails.
     */
    private int mStartTimeHour = -1;

    private int mStartTimeMinute = -1;

    private int mEndTimeHour = -1;

    private int mEndTimeMinute = -1;

    /**
     * Message codes posted to the handler when the start or end row is tapped.
     */
    private int mMsgStartClick = -1;

    private int mMsgEndClick = -1;

    public FuncBaseMotionMonitorTimePiece(ITuyaMqttCameraDeviceManager iTuyaSmartCamera, int messageStartClick, int messageEndCLick) {
        super(iTuyaSmartCamera);
        mMsgStartClick = messageStartClick;
        mMsgEndClick = messageEndCLick;
    }

    /**
     * Ids other than the two row ids are ignored.
     */
    public void updateTime(String id, int hour, int minute) {
        if (ID_START_ITEM.equals(id)) {
            setStartTime(hour, minute);
        } else if (ID_END_ITEM.equals(id)) {
            setEndTime(hour, minute);
        }
    }

    /**
     * Parses "H:M", so "08:30" gives 8 and 30 and parts after the second are ignored; a string
     * without a colon throws ArrayIndexOutOfBoundsException, and non-digits throw
     * NumberFormatException.
     */
    public void setStartTime(String motionTimeStart) {
        String[] timeParts = motionTimeStart.split(":");
        mStartTimeHour = Integer.parseInt(timeParts[0]);
        mStartTimeMinute = Integer.parseInt(timeParts[1]);
    }

    public void setStartTime(int startTimeHour, int startTimeMinute) {
        mStartTimeHour = startTimeHour;
        mStartTimeMinute = startTimeMinute;
    }

    public void setEndTime(int endTimeHour, int endTimeMinute) {
        mEndTimeHour = endTimeHour;
        mEndTimeMinute = endTimeMinute;
    }

    public String getShowStartTime() {
       return getShowTime(mStartTimeHour, mStartTimeMinute);
    }

    public String getDpsStartTime() {
        return getDpsTime(mStartTimeHour, mStartTimeMinute);
    }

    /**
     * Pads only the minute, so 8 and 5 give "8:05".
     */
    private String getShowTime(int hour, int minute) {
        if (hour == -1 || minute == -1) {
            return "";
        }
        return hour + ":" + getTimeString(minute);
    }

    /**
     * Pads both parts, so 8 and 5 give "08:05", the form written to the device.
     */
    private String getDpsTime(int hour, int minute) {
        if (hour == -1 || minute == -1) {
            return "";
        }
        return getTimeString(hour) + ":" + getTimeString(minute);
    }

    /**
     * Returns the display form, the same form that getShowStartTime returns for the start time.
     */
    public String getEndTime() {
        return getShowTime(mEndTimeHour, mEndTimeMinute);
    }

    public void setEndTime(String motionTimeEnd) {
        String[] timeParts = motionTimeEnd.split(":");
        mEndTimeHour = Integer.parseInt(timeParts[0]);
        mEndTimeMinute = Integer.parseInt(timeParts[1]);
    }

    private String getTimeString(int count) {
        StringBuilder timeString = new StringBuilder();
        if (count < JUDGEMENT_OF_NUM) {
            timeString.append(0);
        }
        timeString.append(count);
        return timeString.toString();
    }

    @Override
    public String getId() {
        // The id is the name resource id as text, which is "0" here.
        return String.valueOf(getNameResId());
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public String getDescribe(Context context) {
        return "";
    }

    @Override
    public boolean isSupport() {
        return mITuyaSmartCamera.isSupportMotionMonitorTimePiece();
    }

    @Override
    Object getCurrentValue() {
        return mITuyaSmartCamera.getMotionMonitorTimePieceValue();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Items come in the order title, start row, title, end row; each row shows its current
        // display time, or an empty value while that bound is unset.
        List<IDisplayableItem> items = new ArrayList<>();
        String title = context.getString(R.string.ipc_motion_mode_schedule_ontext);
        items.add(DelegateUtil.generateTitleItem("", title));
        String startItemName = context.getString(R.string.ipc_motion_mode_schedule_on);
        items.add(DelegateUtil.generateCheckClickItem(ID_START_ITEM, startItemName, getShowStartTime(),
                NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, true));
        title = context.getString(R.string.ipc_motion_mode_schedule_offtext);
        items.add(DelegateUtil.generateTitleItem("", title));
        String endItemName = context.getString(R.string.ipc_motion_mode_schedule_off);
        items.add(DelegateUtil.generateCheckClickItem(ID_END_ITEM, endItemName, getEndTime(),
                NormaItem.LOCATE.START, CheckClickItem.CHECK_STATUS.NONE, true));
        return items;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isChecked, Handler h) {
        if (ID_END_ITEM.equals(id)) {
            h.sendMessage(MessageFactory.createMessageWithObj(mMsgEndClick, id));
        } else if (ID_START_ITEM.equals(id)) {
            h.sendMessage(MessageFactory.createMessageWithObj(mMsgStartClick, id));
        }
    }

    public int executeDps() {
        // All four fields must have been set through a setter or updateTime first.
        if (mStartTimeHour == -1 || mStartTimeMinute == -1
                || mEndTimeHour == -1 || mEndTimeMinute == -1) {
            return ERROR_SEGMENT_FAULT;
        }
        // Start and end must fall on the same day: 22:00 to 06:00 fails because 6 < 22, and equal
        // times also fail because of the <= check.
        if (mEndTimeHour < mStartTimeHour
                || (mEndTimeHour == mStartTimeHour && mEndTimeMinute <= mStartTimeMinute)) {
            return ERROR_TIME_ILLEGAL;
        }
        mITuyaSmartCamera.setMotionMonitorAllTime(true);
        // For example, 8:05 to 17:30 is written as "08:05|17:30".
        mITuyaSmartCamera.setMotionMonitorTimePiece(getDpsStartTime() + "|" + getDpsTime(mEndTimeHour, mEndTimeMinute));
        // 0 signals success.
        return 0;
    }
}
