package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseScenePresenter;
import unnamed.SmartAddScenePresenter;

/**
 * Creates an automation (conditions and actions).
 */
public class SmartAddActivity extends SceneEditActivity {

    public static Intent getAddSmartActivityIntent(Activity activity) {
        return new Intent(activity, SmartAddActivity.class);
    }

    @Override
    protected boolean isSmart() {
        return true;
    }

    @Override
    protected boolean isEdit() {
        return false;
    }

    @Override
    protected BaseScenePresenter createPresenter() {
        return new SmartAddScenePresenter(this, this);
    }
}
