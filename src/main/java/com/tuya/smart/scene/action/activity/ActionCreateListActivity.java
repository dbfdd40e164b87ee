/*
 * Shows the functions of a device or group as rows whose titles and subtitles come from
 * FuncListPresenter. Each tap goes back to the presenter with the tapped MenuBean so it can open
 * the value picker. The presenter pushes rows in through updateList, which can run again to
 * refresh them, and the next button asks it to save all tasks.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.FuncListPresenter;
import unnamed.ToastUtils;

/**
 * The functions of a device or group for an action: tap one to pick its value, then save the action.
 */
public class ActionCreateListActivity extends BaseActivity implements IFuncListView {

    private FuncListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_choose_function));
        presenter = new FuncListPresenter(this, this);
        findViewById(R.id.btn_scene_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveAllTasks();
            }
        });
    }

    @Override
    public void updateList(List<MenuBean> list) {
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        // Clears the old rows first, so a repeat call replaces the list instead of appending
        // duplicates.
        rows.removeAllViews();
        for (final MenuBean menu : list) {
            // String.valueOf turns the subtitle object, whatever its type, into text for the value
            // column.
            SceneRows.add(rows, menu.getTitle(), String.valueOf(menu.getSubTitle()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final menu, so a tap reports the row that was
                    // tapped.
                    presenter.onMenuClicked(ActionCreateListActivity.this, menu);
                }
            });
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ActionCreateListActivity";
    }
}
