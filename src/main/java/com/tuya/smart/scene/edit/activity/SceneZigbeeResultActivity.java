/*
 * Result page for the Zigbee writes. The presenter is created with this view and initTaskList is
 * called once. The presenter then fills the page through updateSceneTaskList,
 * resetContentLayoutHeight and hideFailButton. Both buttons answer the editor over the SDK event
 * bus with a SceneTaskBundle and then close. onDestroy releases the presenter.
 */
package com.tuya.smart.scene.edit.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.edit.view.ISceneZigbeeView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.SceneTaskBundle;
import unnamed.SceneZigbeeResultPresenter;

/**
 * The dialog after a scene's Zigbee sub-device actions were written to their gateways ("zigbeeTask"): the ones
 * written and the ones that failed. OK keeps the written ones in the scene (a new scene 20, an edited one 30); retry
 * writes the failed ones again (40).
 */
public class SceneZigbeeResultActivity extends BaseActivity implements ISceneZigbeeView {

    private SceneZigbeeResultPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_zigbee_result);
        setTitle(R.string.scene_zigbee_result_title);
        presenter = new SceneZigbeeResultPresenter(this, this);
        presenter.initTaskList();
        findViewById(R.id.btn_zigbee_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing extra counts as false and gives 20.
                int count = getIntent().getBooleanExtra("extra_is_edit", false) ? 30 : 20;
                // The presenter's tasks are copied into a new list, so the bundle holds its own
                // list.
                TuyaSdk.getEventBus().post(new SceneTaskBundle(count, new ArrayList<>(presenter.getTasks())));
                finish();
            }
        });
        findViewById(R.id.btn_zigbee_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry carries only code 40 and an empty list.
                TuyaSdk.getEventBus().post(new SceneTaskBundle(40, new ArrayList<SceneTask>()));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "SceneZigbeeResultActivity";
    }

    @Override
    public void updateSceneTaskList(List<SceneTask> sucTasks, List<SceneTask> failTasks, Map<String, String> deviceNames) {
        rows((ViewGroup) findViewById(R.id.ll_zigbee_suc), sucTasks, deviceNames, getString(R.string.scene_zigbee_result_suc));
        rows((ViewGroup) findViewById(R.id.ll_zigbee_fail), failTasks, deviceNames, getString(R.string.scene_zigbee_result_fail));
    }

    /**
     * One row per task, labelled with the device name found under its entity id (null when the id
     * is not in the map). The value is the state text, and rows do not respond to taps.
     */
    private static void rows(ViewGroup list, List<SceneTask> tasks, Map<String, String> names, String state) {
        list.removeAllViews();
        for (SceneTask task : tasks) {
            SceneRows.add(list, names.get(task.getEntityId()), state, null);
        }
    }

    @Override
    public void resetContentLayoutHeight(int contentHeight, int listHeight) {
        // Both heights are set in pixels on the views' existing LayoutParams.
        findViewById(R.id.ll_zigbee_content).getLayoutParams().height = contentHeight;
        findViewById(R.id.sv_zigbee_tasks).getLayoutParams().height = listHeight;
    }

    @Override
    public void hideFailButton() {
        findViewById(R.id.btn_zigbee_retry).setVisibility(View.GONE);
    }
}
