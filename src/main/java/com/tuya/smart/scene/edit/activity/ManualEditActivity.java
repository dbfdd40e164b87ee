package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * TODO
 */
public class ManualEditActivity extends BaseActivity {

    public static Intent getEditManualActivityIntent(Activity activity) {
        return new Intent(activity, ManualEditActivity.class);
    }

    @Override
    public String getPageName() {
        return "ManualEditActivity";
    }
}
