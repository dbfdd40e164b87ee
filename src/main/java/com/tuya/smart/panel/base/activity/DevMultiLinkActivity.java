package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * A multi-gang switch's multi-control groups.
 */
public class DevMultiLinkActivity extends BaseActivity {

    public static void gotoDevLinkActivity(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevMultiLinkActivity.class).putExtra("devId", devId));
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
        return "DevMultiLinkActivity";
    }
}
