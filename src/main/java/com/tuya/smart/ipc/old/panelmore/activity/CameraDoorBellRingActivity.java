/*
 * A single-choice setting on the doorbell ring data point. It offers the values "0", "1" and "2",
 * each shown with its own label, and the base activity handles showing and setting them.
 */
package com.tuya.smart.ipc.old.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.ipc.old.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraDpChoiceActivity;

/**
 * The doorbell's ring: off, or the first or second ring tone.
 */
public class CameraDoorBellRingActivity extends CameraDpChoiceActivity {

    public static Intent gotoCameraDoorBellRingActivity(String devId, Context context) {
        return new Intent(context, CameraDoorBellRingActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected String getDpId() {
        return MqttIPCCameraDeviceManager.DP_DOORBELL_RING;
    }

    @Override
    protected String[] getValues() {
        return new String[]{"0", "1", "2"};
    }

    @Override
    protected String getValueName(String value) {
        int[] names = {R.string.ipc_doorbell_ring_off, R.string.ipc_doorbell_ring_1, R.string.ipc_doorbell_ring_2};
        // The value is used as an index. For example, "1" parses to 1 and shows names[1]. This
        // works only while getValues returns "0" to "2".
        return getString(names[Integer.parseInt(value)]);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_setting_doorbell_ring);
    }
}
