/*
 * Shows one scene while it runs. The scene arrives as a JSON string in the intent. A presenter is
 * built from it and pushes back the title and the action list. Each action becomes a row whose
 * status text is picked from the action's flags. The presenter is released when the page is
 * destroyed.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SceneTaskWrapper;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.main.view.ISceneExecuteView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.SceneExecutePresenter;

/**
 * A scene running: each action with its progress (done when its device reports the values, waiting behind a delay,
 * no answer after the time-out, offline).
 */
public class MatrixSceneExecuteActivity extends BaseActivity implements ISceneExecuteView {

    private SceneExecutePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_execute);
        // The scene travels as fastjson text under the key extra_execute_scene and is parsed back
        // into a SmartSceneBean before the presenter is built.
        SmartSceneBean scene = JSONObject.parseObject(getIntent().getStringExtra("extra_execute_scene"), SmartSceneBean.class);
        presenter = new SceneExecutePresenter(this, this, scene);
        // The presenter is created before this call, so any view callbacks it makes land on a
        // fully set-up page.
        presenter.refreshSceneView();
        findViewById(R.id.btn_execute_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void resetContentLayoutHeight(int height, int listHeight) {
        findViewById(R.id.ll_execute_tasks).setMinimumHeight(listHeight);
    }

    @Override
    public void updateSceneName(String name) {
        setTitle(name);
        ((android.widget.TextView) findViewById(R.id.tv_execute_name)).setText(name);
    }

    @Override
    public void updateSceneTaskList(List<SceneTaskWrapper> tasks) {
        ViewGroup rows = findViewById(R.id.ll_execute_tasks);
        // Every update rebuilds the rows from scratch, so calling it again with the same list does
        // not duplicate rows.
        rows.removeAllViews();
        for (SceneTaskWrapper task : tasks) {
            SceneRows.add(rows, task.getEntityName(), status(task), null);
        }
    }

    /**
     * The checks run in a fixed order and the first match wins. An offline action reads offline
     * even if it also succeeded. A succeeded action reads done even if it is flagged timed out. A
     * delayed action shows its delay only until the delay finishes, then falls through to running.
     */
    private String status(SceneTaskWrapper task) {
        if (!task.isOnline()) {
            return getString(R.string.scene_execute_offline);
        } else if (task.isExecuteSuccess()) {
            return getString(R.string.scene_execute_done);
        } else if (task.isTimeOut()) {
            return getString(R.string.scene_execute_timeout);
        } else if (task.isDelay() && !task.isDelayFinish()) {
            return getString(R.string.scene_execute_delay, task.getDeleyTime());
        }
        return getString(R.string.scene_execute_running);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown; the page keeps no other
        // resources.
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "MatrixSceneExecuteActivity";
    }
}
