package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseScenePresenter;
import unnamed.SmartEditScenePresenter;

/**
 * Edits or deletes an automation.
 */
public class SmartEditActivity extends SceneEditActivity {

    public static Intent getEditSmartActivityIntent(Activity activity) {
        return new Intent(activity, SmartEditActivity.class);
    }

    @Override
    protected boolean isSmart() {
        return true;
    }

    @Override
    protected boolean isEdit() {
        return true;
    }

    @Override
    protected BaseScenePresenter createPresenter() {
        return new SmartEditScenePresenter(this, this);
    }
}
