/*
 * Lets the user pick the camera's recording mode from two values on the shared choice page of
 * CameraDpChoiceActivity, which asks this subclass for the data point id, the allowed values,
 * their names and the page title.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.panelmore.R;

/**
 * How the camera records on its SD card: on events or continuously.
 */
public class CameraRecordModeActivity extends CameraDpChoiceActivity {
    public static final String DP_RECORD_MODE = "151";

    public static Intent gotoCameraRecordModeActivity(String devId, Context context) {
        return new Intent(context, CameraRecordModeActivity.class).putExtra("extra_camera_uuid", devId);
    }

    /** The name of a value of the data point. */
    public static String modeName(Context context, String value) {
        // Parallel arrays: values[i] is shown as names[i], so "1" reads as event recording and "2"
        // as continuous. Any other value, null included, gets the empty string.
        String[] values = {"1", "2"};
        int[] names = {R.string.ipc_record_mode_event, R.string.ipc_record_mode_continuous};
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return context.getString(names[i]);
            }
        }
        return "";
    }

    @Override
    protected String getDpId() {
        return DP_RECORD_MODE;
    }

    @Override
    protected String[] getValues() {
        return new String[]{"1", "2"};
    }

    @Override
    protected String getValueName(String value) {
        return modeName(this, value);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.ipc_record_mode);
    }
}
