/*
 * Sets the shared editor up to create a tap-to-run scene. With isSmart false the condition section
 * is hidden and the top switch shown; with isEdit false there is no delete button and an empty
 * scene is stored first.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseScenePresenter;
import unnamed.SmartAddScenePresenter;

/**
 * Creates a tap-to-run scene (actions only).
 */
public class ManualAddActivity extends SceneEditActivity {

    public static Intent getAddManualSceneIntent(Activity activity) {
        return new Intent(activity, ManualAddActivity.class);
    }

    @Override
    protected boolean isSmart() {
        return false;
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
