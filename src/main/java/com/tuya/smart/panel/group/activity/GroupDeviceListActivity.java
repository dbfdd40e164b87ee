package com.tuya.smart.panel.group.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A group's devices: the devices of a new group (extras extra_product_id, extra_dev_id) or of a group (extra_group_id).
 */
public class GroupDeviceListActivity extends BaseActivity {

    public static void startAdd(Context context, String productId, String devId) {
        context.startActivity(new Intent(context, GroupDeviceListActivity.class)
                .putExtra("extra_product_id", productId).putExtra("extra_dev_id", devId));
    }

    public static void startEdit(Context context, long groupId) {
        context.startActivity(new Intent(context, GroupDeviceListActivity.class).putExtra("extra_group_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public String getPageName() {
        return "GroupDeviceListActivity";
    }
}
