/*
 * Sets the siren duration through CameraDpChoiceActivity using data point "178" and three values.
 * The static timeName lets other pages show the name of the current value.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * How long the camera's own siren sounds on an alarm: 10, 30 or 60 seconds.
 */
public class CameraLocalAlarmOpenTimeActivity extends CameraDpChoiceActivity {
    /**
     * Public so other pages can read this data point's value.
     */
    public static final String DP_LOCAL_ALARM_TIME = "178";

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String devId, Context context) {
        return new Intent(context, CameraLocalAlarmOpenTimeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    /** The name of a value of the data point. */
    public static String timeName(Context context, String value) {
        // Parallel arrays: index i pairs a value with its name, so "30" is found at 1 and gives
        // ipc_local_alarm_30.
        String[] values = {"10", "30", "60"};
        int[] names = {R.string.ipc_local_alarm_10, R.string.ipc_local_alarm_30, R.string.ipc_local_alarm_60};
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
        return DP_LOCAL_ALARM_TIME;
    }

    @Override
    protected String[] getValues() {
        // Must hold the same values as timeName so every row gets a name.
        return new String[]{"10", "30", "60"};
    }

    @Override
    protected String getValueName(String value) {
        return timeName(this, value);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_local_alarm);
    }
}
