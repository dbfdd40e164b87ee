/*
 * Lists the kinds of action a scene can add, one row each, and hands each tap to a
 * SceneActionPresenter that opens the matching chooser. The caller's intent supplies the action
 * type and the Zigbee flag, which go on to the device chooser. It also supplies the scenes already
 * chosen as run-scene and automation tasks, which go on so those pickers can show the current
 * picks. The presenter is created in onCreate and released in onDestroy.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneActionPresenter;

/**
 * Chooses the kind of action to add: a device, running a scene, enabling or disabling an automation, a notification,
 * or a delay.
 */
public class ActionChooseActivity extends BaseActivity {

    private SceneActionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_add_action));
        // The shared list layout has a next button, but this page acts on each row tap instead, so
        // the button is hidden.
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        presenter = new SceneActionPresenter(this);
        // Read once and captured by the device row's listener; they default to false and 0 when
        // the caller passes neither.
        final boolean zigbee = getIntent().getBooleanExtra("isRNZigbee", false);
        final int type = getIntent().getIntExtra("type", 0);
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        SceneRows.add(rows, getString(R.string.scene_action_device), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDeviceChoose(type, zigbee);
            }
        });
        SceneRows.add(rows, getString(R.string.scene_action_run_scene), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openChooseManual(tasks("manualTask"));
            }
        });
        SceneRows.add(rows, getString(R.string.scene_action_automation), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openChooseSmart(tasks("smartTask"));
            }
        });
        SceneRows.add(rows, getString(R.string.scene_action_notification), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openPushOperator();
            }
        });
        SceneRows.add(rows, getString(R.string.scene_delay), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openDelay();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<SceneTask> tasks(String extra) {
        // Unchecked cast of whatever list the caller stored under this key. A missing extra gives
        // an empty list, so the presenter never receives null.
        List<SceneTask> tasks = (List<SceneTask>) getIntent().getSerializableExtra(extra);
        return tasks == null ? new ArrayList<SceneTask>() : tasks;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ActionChooseActivity";
    }
}
