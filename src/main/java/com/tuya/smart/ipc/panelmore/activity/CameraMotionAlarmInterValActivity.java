/*
 * Sets the motion alarm interval through CameraDpChoiceActivity using data point "175" and three
 * values. The static intervalName lets other pages show the name of the current value.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * How often the camera raises a motion alarm: every 1, 3 or 5 minutes.
 */
public class CameraMotionAlarmInterValActivity extends CameraDpChoiceActivity {
    /**
     * Public so other pages can read this data point's value.
     */
    public static final String DP_ALARM_INTERVAL = "175";

    public static Intent getCameraMotionAlarmInterValActivityIntent(String devId, Context context) {
        return new Intent(context, CameraMotionAlarmInterValActivity.class).putExtra("extra_camera_uuid", devId);
    }

    /** The name of a value of the data point. */
    public static String intervalName(Context context, String value) {
        // Parallel arrays: index i pairs a value with its name, so "3" is found at 1 and gives
        // ipc_alarm_interval_3.
        String[] values = {"1", "3", "5"};
        int[] names = {R.string.ipc_alarm_interval_1, R.string.ipc_alarm_interval_3, R.string.ipc_alarm_interval_5};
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
        return DP_ALARM_INTERVAL;
    }

    @Override
    protected String[] getValues() {
        // Must hold the same values as intervalName so every row gets a name.
        return new String[]{"1", "3", "5"};
    }

    @Override
    protected String getValueName(String value) {
        return intervalName(this, value);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_alarm_interval);
    }
}
