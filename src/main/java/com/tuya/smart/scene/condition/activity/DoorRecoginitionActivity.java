/*
 * Lists the home's members as rows that toggle a check mark, starting from the ids the presenter
 * reports as already selected. The presenter is started after the save button is wired, and it
 * returns the members through updateData. Save passes the chosen members to the presenter and
 * closes the page.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuya.smart.scene.condition.view.IDoorRecoginitionView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DoorRecognitionPresenter;

/**
 * The door-lock recognition condition (entity type 11): the home's members, tapped to choose them (a check mark);
 * Save keeps the condition "opened by" the chosen members (none chosen removes it).
 */
public class DoorRecoginitionActivity extends BaseActivity implements IDoorRecoginitionView {

    private DoorRecognitionPresenter presenter;
    /**
     * These are the members picked so far. Row taps toggle entries here, and Save hands the whole
     * list to the presenter.
     */
    private final List<MemberBean> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_scene_member_back_home);
        presenter = new DoorRecognitionPresenter(this, this);
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveMembers(chosen);
                finish();
            }
        });
        presenter.start();
    }

    @Override
    public void updateData(List<MemberBean> members) {
        ViewGroup list = findViewById(R.id.ll_scene_rows);
        list.removeAllViews();
        List<Long> selected = presenter.getSelectedIds();
        for (final MemberBean member : members) {
            // A member whose id the presenter reports as selected starts out checked.
            if (selected.contains(member.getMemberId())) {
                chosen.add(member);
            }
            // The check mark is the only value a row shows; it is empty for members who aren't
            // chosen.
            SceneRows.add(list, member.getNickName(), chosen.contains(member) ? "\u2713" : "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove returns false when the member wasn't chosen, so this single call
                    // unchecks a chosen member and otherwise checks it.
                    if (!chosen.remove(member)) {
                        chosen.add(member);
                    }
                    ((TextView) v.findViewById(R.id.tv_row_value)).setText(chosen.contains(member) ? "\u2713" : "");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DoorRecoginitionActivity";
    }
}
