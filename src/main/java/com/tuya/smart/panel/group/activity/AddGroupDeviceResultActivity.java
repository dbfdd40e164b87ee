/*
 * Builds one list of text lines from two string-array extras, with the add failures first and the
 * remove failures second, each line formatted with a device's name. The confirm button only sets
 * RESULT_OK and closes, so any follow-up is left to the caller's onActivityResult.
 */
package com.tuya.smart.panel.group.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices a gateway could not add to (add_group_device_fail_result) or remove from (del_group_device_fail_result)
 * a group; confirming keeps the group as the other devices made it.
 */
public class AddGroupDeviceResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_devices);
        initToolbar();
        setTitle(R.string.panels_group_fail_title);
        List<String> lines = new ArrayList<>();
        // Either extra may be absent, and add then skips it, so a page with only removal failures
        // shows only those lines.
        add(lines, R.string.panels_group_fail_add, getIntent().getStringArrayListExtra("add_group_device_fail_result"));
        add(lines, R.string.panels_group_fail_remove, getIntent().getStringArrayListExtra("del_group_device_fail_result"));
        ((ListView) findViewById(R.id.lv_panel_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        findViewById(R.id.btn_group_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void add(List<String> lines, int format, List<String> devIds) {
        if (devIds == null) {
            return;
        }
        for (String devId : devIds) {
            DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Falls back to the raw device id when the SDK's data instance has no such device or
            // its name is empty; for example, an unknown id "abc" fills the format with "abc".
            lines.add(getString(format, device == null || TextUtils.isEmpty(device.getName()) ? devId : device.getName()));
        }
    }

    @Override
    public String getPageName() {
        return "AddGroupDeviceResultActivity";
    }
}
