/*
 * Lets the user pick tap-to-run scenes (or, in a subclass that overrides type, automations) for an
 * action. onCreate first fills chosen with copies of the scenes already named in the caller's task
 * list. It then draws one row for each scene the presenter returns, skipping the scene being
 * edited; each row shows mark for its id and calls toggle when tapped. The next button sends the
 * chosen copies, in insertion order, to saveSmartScenes with type(). Subclasses change the
 * behaviour through type, toggle and mark.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IChooseSmartView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ChooseSmartPresenter;

/**
 * Chooses the tap-to-run scenes an action runs (the page of the Mist template scene_choose_manual.mist).
 */
public class ChooseManualActivity extends BaseActivity implements IChooseSmartView {

    protected ChooseSmartPresenter presenter;
    /** scene id -> the chosen scene (a copy; for an automation its enabled flag says enable or disable) */
    protected final Map<String, SmartSceneBean> chosen = new LinkedHashMap<>();

    /** 0: tap-to-run scenes, 1: automations. */
    protected int type() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_choose_scenes));
        presenter = new ChooseSmartPresenter(this, this);
        // The scene being edited goes to the presenter and is left out of the rows, so a scene
        // cannot choose itself.
        String sceneId = getIntent().getStringExtra("extra_scene_id");
        presenter.setSceneId(sceneId);
        // May be null when the caller passes no tasks; the loop below then uses an empty list.
        List<SceneTask> tasks = (List<SceneTask>) getIntent().getSerializableExtra("scenes");
        for (SmartSceneBean scene : presenter.getSmartScenes(type())) {
            for (SceneTask task : tasks == null ? new ArrayList<SceneTask>() : tasks) {
                if (TextUtils.equals(task.getEntityId(), scene.getId())) {
                    // Tasks are matched by entity id against scene id. A task whose executor is
                    // ruleDisable preselects the scene as disabled, and any other executor
                    // preselects it as enabled. A second task for the same id overwrites the
                    // first.
                    chosen.put(scene.getId(), copy(scene, !"ruleDisable".equals(task.getActionExecutor())));
                }
            }
        }
        final ViewGroup rows = findViewById(R.id.ll_scene_rows);
        for (final SmartSceneBean scene : presenter.getSmartScenes(type())) {
            if (TextUtils.equals(scene.getId(), sceneId)) {
                continue;
            }
            // The row is created without a listener and given one afterwards, because the listener
            // needs the row itself to update its value text.
            final View row = SceneRows.add(rows, scene.getName(), mark(scene.getId()), null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The mark is redrawn from chosen right after the toggle, so the row always
                    // matches the map.
                    toggle(scene);
                    ((TextView) row.findViewById(R.id.tv_row_value)).setText(mark(scene.getId()));
                }
            });
        }
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list of the current picks is sent, so later taps do not change the list
                // already handed over.
                presenter.saveSmartScenes(new ArrayList<>(chosen.values()), false, type());
            }
        });
    }

    /**
     * Builds a new bean with the scene's id, name, background and conditions but its own enabled
     * flag, so changing a pick's flag never alters the presenter's scene object.
     */
    protected static SmartSceneBean copy(SmartSceneBean scene, boolean enabled) {
        SmartSceneBean copy = new SmartSceneBean();
        copy.setId(scene.getId());
        copy.setName(scene.getName());
        copy.setBackground(scene.getBackground());
        copy.setConditions(scene.getConditions());
        copy.setEnabled(enabled);
        return copy;
    }

    /** A tap chooses a scene or leaves it out. */
    protected void toggle(SmartSceneBean scene) {
        // remove returns the old value, so a single lookup both tests and deselects: a chosen
        // scene is dropped and an unchosen one is added as enabled.
        if (chosen.remove(scene.getId()) == null) {
            chosen.put(scene.getId(), copy(scene, true));
        }
    }

    protected String mark(String sceneId) {
        // A check mark for a chosen scene, empty text otherwise.
        return chosen.containsKey(sceneId) ? "\u2713" : "";
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
