/*
 * Shows a device's switches, then its multi-control groups and parent rules, as one plain list;
 * tapping a switch row opens that switch's group page. The presenter is built with this activity
 * as its view and the devId extra, and reloads the menu on every resume. It hands lists in through
 * the three update methods, which only store them, and panelHideLoading then rebuilds the rows
 * from whatever lists are held. Rows always run data points, then groups, then rules, so any
 * position below datapoints.size() maps straight to a data point.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceSwitchPresenter;

/**
 * A multi-gang switch's multi-control (extra devId): its switches, each opening its multi-control group
 * (DevMultiGroupActivity), then the groups and rules that hold them.
 */
public class DevMultiLinkActivity extends BaseActivity implements IPanelDeviceSwitchView {
    private DeviceSwitchPresenter presenter;
    private ArrayAdapter<String> adapter;
    /**
     * Starts empty so panelHideLoading can run before any list arrives; the update methods replace
     * the reference rather than copying into it.
     */
    private List<MenuSwitchBean> datapoints = new ArrayList<>();
    private List<MenuSwitchBean> mcGroups = new ArrayList<>();
    private List<MenuSwitchBean> parentRules = new ArrayList<>();
    private String devId;

    /**
     * devId is the only extra this page reads.
     */
    public static void gotoDevLinkActivity(Activity activity, String devId) {
        activity.startActivity(new Intent(activity, DevMultiLinkActivity.class).putExtra("devId", devId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_bind_multi_control_link);
        devId = getIntent().getStringExtra("devId");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_panel_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only switch rows navigate: with 3 data points and 2 groups, positions 0 to 2
                // open a group page and positions 3 and 4 do nothing.
                if (position < datapoints.size()) {
                    MenuSwitchBean dp = datapoints.get(position);
                    DevMultiGroupActivity.gotoMultiGroup(DevMultiLinkActivity.this, devId, dp.getId(), dp.getTitle());
                }
            }
        });
        // The item listener and onResume both use this field; onCreate always runs before
        // onResume, so it is set in time for the first load.
        presenter = new DeviceSwitchPresenter(this, this, devId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate picks up changes made on the group page once the
        // user comes back.
        presenter.loadMenu();
    }

    @Override
    public void panelHideLoading() {
        // Rows are rebuilt from scratch so positions stay aligned with datapoints; lists stored
        // since the last call appear only now.
        adapter.clear();
        for (MenuSwitchBean bean : datapoints) {
            adapter.add(bean.getTitle());
        }
        for (MenuSwitchBean bean : mcGroups) {
            // Group and rule rows read "title: name".
            adapter.add(bean.getTitle() + ": " + bean.getName());
        }
        for (MenuSwitchBean bean : parentRules) {
            adapter.add(bean.getTitle() + ": " + bean.getName());
        }
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> list) {
        mcGroups = list;
    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> list) {
        parentRules = list;
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> list) {
        datapoints = list;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity itself is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevMultiLinkActivity";
    }
}
