package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * TODO
 */
public class SmartEditActivity extends BaseActivity {

    public static Intent getEditSmartActivityIntent(Activity activity) {
        return new Intent(activity, SmartEditActivity.class);
    }

    @Override
    public String getPageName() {
        return "SmartEditActivity";
    }
}
