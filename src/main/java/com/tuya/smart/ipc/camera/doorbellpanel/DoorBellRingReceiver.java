/*
 * Listens on the SDK event bus for camera notifications and, for a doorbell action, starts the
 * call screen for the device that sent it. The constructor is private, so register is the only way
 * to create an instance; it hands the new instance to the bus, which then calls onEventMainThread.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Opens the call screen when a doorbell of the home rings (the cloud's ring event on the SDK event bus).
 */
public class DoorBellRingReceiver implements CameraNotifyEvent {
    private final Context mContext;

    private DoorBellRingReceiver(Context context) {
        mContext = context;
    }

    public static void register(Context context) {
        TuyaSdk.getEventBus().register(new DoorBellRingReceiver(context));
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // Notifications with any other action are ignored.
        if (model.getAction() == CameraNotifyModel.ACTION.DOORBELL) {
            Intent intent = new Intent(mContext, DoorBellDirectCameraActivity.class);
            // The device id goes under "extra_camera_uuid", the key DoorBellDirectCameraActivity
            // reads in onCreate.
            intent.putExtra("extra_camera_uuid", model.getDevId());
            // Starting an activity from a context that is not an activity requires a new task,
            // hence this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
}
