package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The network check of a device.
 */
public class NetworkCheckActivity extends BaseActivity {

    public static void StartCheckNetActivity(Context context, String devId) {
        context.startActivity(new Intent(context, NetworkCheckActivity.class).putExtra("devId", devId));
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
        return "NetworkCheckActivity";
    }
}
