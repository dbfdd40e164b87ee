package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A device's linkage with others.
 */
public class DevLinkActivity extends BaseActivity {

    public static void gotoDevLinkActivity(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevLinkActivity.class).putExtra("devId", devId));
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
        return "DevLinkActivity";
    }
}
