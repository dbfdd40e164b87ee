package com.tuya.smart.bluemesh.activity;

import com.tuya.smart.panel.alarm.activity.AlarmActivity;

/**
 * The timers of a mesh device or mesh group (extras extra_devid, extra_mesh_id, EXTRA_GROUP_ID).
 */
public class MeshAlarmActivity extends AlarmActivity {
    /**
     * The key of the group id extra, used alongside extra_devid and extra_mesh_id.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    public String getPageName() {
        return "MeshAlarmActivity";
    }
}
