/*
 * Edits the motion detection schedule's start and end time. The starting values come from the
 * extra_time_piece extra, split at "|". Tapping a time item goes through the time piece, which
 * hands its id to handleMessage, and that opens a 24-hour picker whose choice is stored and
 * redrawn. Save asks the piece to send the times. A nonzero result shows the illegal-time toast.
 * The page closes only when a successful time-schedule notification arrives.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TimePicker;

import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.old.panelmore.adapter.item.ButtonItem;
import com.tuya.smart.ipc.old.panelmore.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.old.panelmore.func.FuncBaseMotionMonitorTimePiece;
import com.tuya.smart.ipc.old.panelmore.func.ICameraFunc;

import java.util.List;

import unnamed.ToastUtils;

/**
 * The motion detection's schedule (FuncBaseMotionMonitorTimePiece): its start and end time, each chosen in a time
 * dialog; Save sets it on the camera (the end must come after the start).
 */
public class CameraMonitorTimerSetActivity extends BaseListActivity implements Handler.Callback, CameraNotifyEvent {
    /**
     * Codes handed to the time piece for its start and end items. handleMessage treats both alike
     * and reads only the id in obj.
     */
    private static final int MSG_START_CLICK = 1;
    private static final int MSG_END_CLICK = 2;
    private static final String ID_SAVE = "save";

    private MqttIPCCameraDeviceManager mMQTTCamera;
    private FuncBaseMotionMonitorTimePiece mTimePiece;
    /**
     * Tied to the main looper, so the picker dialogs open on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public static Intent getCameraMonitorTimerSetActivityIntent(String devId, String timePiece, Context context) {
        return new Intent(context, CameraMonitorTimerSetActivity.class).putExtra("extra_camera_uuid", devId)
                .putExtra("extra_time_piece", timePiece);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMQTTCamera = new MqttIPCCameraDeviceManager(mDevId, this);
        mTimePiece = new FuncBaseMotionMonitorTimePiece(mMQTTCamera, MSG_START_CLICK, MSG_END_CLICK);
        String timePiece = getIntent().getStringExtra("extra_time_piece");
        if (timePiece != null && timePiece.contains("|")) {
            // split takes a regex, so "|" must be escaped, or it would split between every
            // character. For example, "x|y" gives start x and end y. A string without "|" keeps
            // the piece's own times.
            mTimePiece.setStartTime(timePiece.split("\\|")[0]);
            mTimePiece.setEndTime(timePiece.split("\\|")[1]);
        }
        showTimes();
    }

    private void showTimes() {
        List<IDisplayableItem> items = mTimePiece.getDisplayableItemClassType(this);
        // The Save button is appended after the time items each time the list is rebuilt.
        items.add(new ButtonItem(ID_SAVE, getString(R.string.ipc_motion_area_save)));
        updateSettingList(items);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.ipc_motion_mode_schedule);
    }

    @Override
    public void onClick(String id) {
        if (ID_SAVE.equals(id)) {
            // A nonzero result shows the illegal-time toast and nothing is sent. On zero the page
            // waits for the success notification before closing.
            int result = mTimePiece.executeDps();
            if (result != 0) {
                ToastUtils.showToast(this, R.string.ipc_motion_time_illegal);
            }
        } else {
            // Any other id goes to the time piece as a click, with mHandler as where it reports.
            mTimePiece.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onSwitched(String id, boolean isSwitched) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // obj must be the tapped item's id, which updateTime later uses to pick start or end.
        final String id = (String) msg.obj;
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mTimePiece.updateTime(id, hourOfDay, minute);
                showTimes();
            }
        }, 0, 0, true).show();
        return true;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Only a successful time-schedule notification closes the page. Other notifications are
        // ignored.
        if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.TIME_PIECE && model.getStatus() == CameraNotifyModel.STATUS_SUCCESS) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The camera manager made in onCreate is released here.
        mMQTTCamera.onDestroy();
        super.onDestroy();
    }
}
