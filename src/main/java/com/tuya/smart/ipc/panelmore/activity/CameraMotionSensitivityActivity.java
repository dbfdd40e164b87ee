/*
 * Sets the motion sensitivity through CameraDpChoiceActivity using data point "106" and values "0"
 * to "2". The static sensitivityName lets other pages show the name of the current value.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * The motion detection's sensitivity: low, middle or high.
 */
public class CameraMotionSensitivityActivity extends CameraDpChoiceActivity {
    /**
     * Public so other pages can read this data point's value.
     */
    public static final String DP_MOTION_SENSITIVITY = "106";

    public static Intent getCameraMotionSensitivityActivityIntent(String devId, Context context) {
        return new Intent(context, CameraMotionSensitivityActivity.class).putExtra("extra_camera_uuid", devId);
    }

    /** The name of a value of the data point. */
    public static String sensitivityName(Context context, String value) {
        // Parallel arrays: index i pairs a value with its name, so "2" is found at 2 and gives
        // ipc_sensitivity_high.
        String[] values = {"0", "1", "2"};
        int[] names = {R.string.ipc_sensitivity_low, R.string.ipc_sensitivity_middle, R.string.ipc_sensitivity_high};
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return context.getString(names[i]);
            }
        }
        // An unknown value, or null, gives an empty name.
        return "";
    }

    @Override
    protected String getDpId() {
        return DP_MOTION_SENSITIVITY;
    }

    @Override
    protected String[] getValues() {
        // Must hold the same values as sensitivityName so every row gets a name.
        return new String[]{"0", "1", "2"};
    }

    @Override
    protected String getValueName(String value) {
        return sensitivityName(this, value);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_motion_sensitivity);
    }
}
