/*
 * Lets the user pick the sound detection sensitivity from two values on the shared choice page of
 * CameraDpChoiceActivity, which asks this subclass for the data point id, the allowed values,
 * their names and the title.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * The sound detection's sensitivity: low or high.
 */
public class CameraSoundSensitivityActivity extends CameraDpChoiceActivity {
    public static final String DP_SOUND_SENSITIVITY = "140";

    public static Intent getCameraSoundSensitivityActivityIntent(String devId, Context context) {
        return new Intent(context, CameraSoundSensitivityActivity.class).putExtra("extra_camera_uuid", devId);
    }

    /** The name of a value of the data point. */
    public static String sensitivityName(Context context, String value) {
        // Parallel arrays: values[i] is shown as names[i], so "0" reads low and "1" high. Any
        // other value, null included, gets the empty string.
        String[] values = {"0", "1"};
        int[] names = {R.string.ipc_sensitivity_low, R.string.ipc_sensitivity_high};
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return context.getString(names[i]);
            }
        }
        return "";
    }

    @Override
    protected String getDpId() {
        return DP_SOUND_SENSITIVITY;
    }

    @Override
    protected String[] getValues() {
        return new String[]{"0", "1"};
    }

    @Override
    protected String getValueName(String value) {
        return sensitivityName(this, value);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_sound_sensitivity);
    }
}
