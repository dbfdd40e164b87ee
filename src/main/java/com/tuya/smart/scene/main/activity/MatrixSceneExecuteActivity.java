package com.tuya.smart.scene.main.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * TODO
 */
public class MatrixSceneExecuteActivity extends BaseActivity {

    @Override
    public String getPageName() {
        return "MatrixSceneExecuteActivity";
    }
}
