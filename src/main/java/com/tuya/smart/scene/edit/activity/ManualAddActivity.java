package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * TODO
 */
public class ManualAddActivity extends BaseActivity {

    public static Intent getAddManualSceneIntent(Activity activity) {
        return new Intent(activity, ManualAddActivity.class);
    }

    @Override
    public String getPageName() {
        return "ManualAddActivity";
    }
}
