/*
 * Sets the shared editor up to edit a tap-to-run scene. The condition section stays hidden, the
 * top switch and delete button show, and SmartEditScenePresenter works on the scene SceneManager
 * already holds.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Activity;
import android.content.Intent;

import unnamed.BaseScenePresenter;
import unnamed.SmartEditScenePresenter;

/**
 * Edits or deletes a tap-to-run scene.
 */
public class ManualEditActivity extends SceneEditActivity {

    public static Intent getEditManualActivityIntent(Activity activity) {
        return new Intent(activity, ManualEditActivity.class);
    }

    @Override
    protected boolean isSmart() {
        return false;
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
