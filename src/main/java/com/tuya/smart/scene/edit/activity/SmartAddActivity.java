package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * TODO
 */
public class SmartAddActivity extends BaseActivity {

    public static Intent getAddSmartActivityIntent(Activity activity) {
        return new Intent(activity, SmartAddActivity.class);
    }

    @Override
    public String getPageName() {
        return "SmartAddActivity";
    }
}
