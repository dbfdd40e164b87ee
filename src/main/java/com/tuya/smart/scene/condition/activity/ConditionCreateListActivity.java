/*
 * Shows the condition kinds an automation can use, as rows built from a presenter's menus.
 * onCreate hides the next button and lets the presenter returned by createPresenter load the
 * menus, which come back through updateList. Each row tap goes back to the presenter together with
 * its menu. Subclasses swap in a different presenter to list other menus on the same page.
 */
package com.tuya.smart.scene.condition.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IFuncListView;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.AbstractConditionPresenter;
import unnamed.ConditionCreatePresenter;
import unnamed.ToastUtils;

/**
 * The kinds of condition an automation can have: the weather ones, a schedule, a device.
 */
public class ConditionCreateListActivity extends BaseActivity implements IFuncListView {

    protected AbstractConditionPresenter presenter;

    /**
     * This method is overridable so that a subclass can reuse the whole page with a different
     * source for the list.
     */
    protected AbstractConditionPresenter createPresenter() {
        return new ConditionCreatePresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_add_condition));
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        // The presenter is assigned before init, so that row taps and onDestroy can reach it.
        presenter = createPresenter();
        presenter.init();
    }

    @Override
    public void updateList(List<MenuBean> list) {
        ViewGroup rows = findViewById(R.id.ll_scene_rows);
        // Each update replaces all existing rows, so repeated calls don't stack duplicates.
        rows.removeAllViews();
        for (final MenuBean menu : list) {
            View row = SceneRows.add(rows, menu.getTitle(), menu.getSubTitle() == null ? "" : menu.getSubTitle().toString(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.onMenuClicked(ConditionCreateListActivity.this, menu);
                        }
                    });
            // Disabled menus stay in the list, but their row is disabled.
            row.setEnabled(!menu.isDisable());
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
        return getClass().getSimpleName();
    }
}
