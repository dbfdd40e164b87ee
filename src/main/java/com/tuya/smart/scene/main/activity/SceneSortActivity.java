/*
 * Lets the user reorder and delete scenes of one type. A presenter loads the scenes for the type
 * from the intent and hands them back through updateData. The page keeps its own working list,
 * which "up" taps reorder in place. Save sends that list's current order to the presenter. A
 * delete waits for removeSuc before the row leaves the list.
 */
package com.tuya.smart.scene.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.SceneSortPresenter;
import unnamed.ToastUtils;

/**
 * Sorts the tap-to-run scenes (type 0) or the automations (type 1): a row's "up" moves it up; delete removes the
 * scene; save keeps the order.
 */
public class SceneSortActivity extends BaseActivity implements ISceneSortView {

    private SceneSortPresenter presenter;
    /**
     * Working copy of the order on screen; swaps and removals change only this list until save
     * sends it.
     */
    private final List<SmartSceneBean> scenes = new ArrayList<>();
    /**
     * The scene whose delete request was last sent; removeSuc removes exactly this object.
     */
    private SmartSceneBean deleting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_sort));
        presenter = new SceneSortPresenter(this, this);
        // A missing type extra falls back to 0, the tap-to-run list.
        presenter.refreshScenesByType(getIntent().getIntExtra("type", 0));
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whatever order the list holds at tap time, including any swaps made so
                // far.
                presenter.saveSceneOrder(scenes);
            }
        });
    }

    @Override
    public void updateData(List<SmartSceneBean> list) {
        scenes.clear();
        // The list is copied into the page's own, so later swaps do not touch the caller's list.
        scenes.addAll(list);
        show();
    }

    private void show() {
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        rows.removeAllViews();
        for (int i = 0; i < scenes.size(); i++) {
            // The captured index stays right because show() rebuilds every row after each swap or
            // removal.
            final int position = i;
            View row = SceneRows.add(rows, scenes.get(i).getName(), getString(R.string.scene_up), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first row cannot move up. For example, tapping up on index 2 swaps
                    // entries 2 and 1, then redraws so the indices match again.
                    if (position > 0) {
                        Collections.swap(scenes, position, position - 1);
                        show();
                    }
                }
            });
            TextView delete = row.findViewById(R.id.tv_row_delete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleting = scenes.get(position);
                    presenter.deleteScene(deleting);
                }
            });
        }
    }

    @Override
    public void removeSuc() {
        // Removes by equals on the stored bean, then redraws so row indices close the gap.
        scenes.remove(deleting);
        show();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showToast(this, resId);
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
        return "SceneSortActivity";
    }
}
