/*
 * Shows the About menu as a list fed by AboutPresenter. The activity owns the MenuListAdapter and
 * passes every row click to the presenter, which answers through the IAboutView callbacks:
 * updateMenuList asks it to rebuild the rows, and updateViewWithAdapter puts them into the
 * adapter. The presenter must exist before updateMenuList first runs, and it is released in
 * onDestroy.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.adapter.MenuListAdapter;
import com.tuya.smart.personal.base.model.IAboutView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.List;

import unnamed.AboutPresenter;

/**
 * The About page: rate us, the privacy policy and service agreement, the version and the update check.
 */
public class AboutActivity extends BaseActivity implements IAboutView {
    private AboutPresenter presenter;
    private MenuListAdapter adapter;

    @Override
    public String getPageName() {
        return "AboutActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_about);
        initToolbar();
        setTitle(R.string.about);
        setDisplayHomeAsUpEnabled();
        // Row clicks go to the presenter, and switch changes are ignored on this page. The
        // listener reads the presenter field only when a row is clicked, and by then the field has
        // been assigned below.
        adapter = new MenuListAdapter(new MenuListAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                presenter.onMenuClick(menuBean);
            }

            @Override
            public void onSwitchChanged(MenuBean menuBean, boolean isChecked) {
            }
        });
        ((ListView) findViewById(R.id.lv_menu)).setAdapter(adapter);
        // Created after the adapter, because updateMenuList on the next line asks the presenter
        // for rows, and those come back through updateViewWithAdapter into that adapter.
        presenter = new AboutPresenter(this, this);
        updateMenuList();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateViewWithAdapter(List<MenuBean> menuBeans) {
        adapter.setData(menuBeans);
    }

    @Override
    public void updateMenuList() {
        presenter.refreshMenu(false, true, true);
    }
}
