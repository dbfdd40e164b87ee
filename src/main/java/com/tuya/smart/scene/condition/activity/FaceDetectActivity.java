/*
 * Lists the face persons, groups and the stranger entry that the presenter loads, and each row
 * toggles a chosen mark. When the camera already has conditions, the two-argument updateDataList
 * first marks the entries those conditions name and then draws the list. Save passes the chosen
 * entries to the presenter and closes the page.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.FacePersonGroupBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.condition.view.IFaceDetectView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.SceneFaceDetectPresenter;

/**
 * The face-detect condition of a camera (entity type 9, SceneFaceDetectPresenter): the home's face persons, groups and
 * strangers; those chosen make the camera's conditions of the scene when saved.
 */
public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {
    private SceneFaceDetectPresenter presenter;
    /**
     * These are the entries currently chosen. Row taps toggle them, and Save hands the whole list
     * to the presenter.
     */
    private final List<FacePersonGroupBean> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_face_detect));
        presenter = new SceneFaceDetectPresenter(this, this);
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveFaceConditions(chosen);
                finish();
            }
        });
        presenter.loadFacePersons();
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> list) {
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        rows.removeAllViews();
        TextView tip = findViewById(R.id.tv_scene_list_tip);
        // The empty tip is shown only when there is nothing to choose.
        tip.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        tip.setText(R.string.scene_face_none);
        for (final FacePersonGroupBean bean : list) {
            // The row is added without a listener; its listener is set afterwards, and the handler
            // updates that row's value text.
            final View row = SceneRows.add(rows, bean.getName(), mark(bean), null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One call toggles the entry: remove succeeds for a chosen entry, and
                    // otherwise the entry is added.
                    if (!chosen.remove(bean)) {
                        chosen.add(bean);
                    }
                    ((TextView) row.findViewById(R.id.tv_row_value)).setText(mark(bean));
                }
            });
        }
    }

    @Override
    public void updateDataList(ArrayList<FacePersonGroupBean> list, List<SceneCondition> conditions) {
        Set<String> ids = new LinkedHashSet<>();
        boolean stranger = false;
        for (SceneCondition condition : conditions) {
            // Each condition's expr is turned into a JSON array. An expr with more than one
            // element holds a comma-separated id list at element 1, position 2; an expr with a
            // single element marks the stranger case.
            JSONArray expr = (JSONArray) JSON.toJSON(condition.getExpr());
            if (expr.size() > 1) {
                // Example: "a,b" at that position adds ids a and b to the set.
                ids.addAll(Arrays.asList(expr.getJSONArray(1).getString(2).split(",")));
            } else {
                stranger = true;
            }
        }
        for (FacePersonGroupBean bean : list) {
            // Stranger entries are chosen when any single-element expr was seen. Every other entry
            // is chosen when its id is in the collected set.
            if ("STRANGER".equals(bean.getType()) ? stranger : ids.contains(bean.getId())) {
                chosen.add(bean);
            }
        }
        // Drawing is left to the one-argument version, which reads the marks just set.
        updateDataList(list);
    }

    private String mark(FacePersonGroupBean bean) {
        return chosen.contains(bean) ? getString(R.string.scene_face_chosen) : "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "FaceDetectActivity";
    }
}
