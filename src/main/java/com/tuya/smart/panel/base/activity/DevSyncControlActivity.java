/*
 * Lists a device's sync groups followed by the devices it may start one with, as a single-choice
 * list whose checked row is the one the bean flags as current. The presenter is built with the
 * devId extra and loads data at once; it pushes results through showData, enables Clear through
 * updateTextState and closes the page through finishOut. Row taps, the clear, cancel and title
 * views, and the back key all go to the presenter, which decides whether and how to leave.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.DeviceSyncControlPresenter;

/**
 * A device's synchronous control (extra devId): the home's sync groups and the devices it may start one with; the
 * chosen one is saved, or the choice is cleared.
 */
public class DevSyncControlActivity extends BaseActivity implements IDevSyncControl.IDevSyncControlView {
    private DeviceSyncControlPresenter presenter;
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_sync_control);
        initToolbar();
        setTitle(R.string.ty_sync_control_item);
        // The single-choice row layout with CHOICE_MODE_SINGLE lets at most one row be checked;
        // checking a new one unchecks the old.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        list = findViewById(R.id.lv_panel_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The change flag is set before the tap is handled, so the presenter's exit logic
                // already sees a pending change.
                presenter.setHasChanges(true);
                presenter.onItemClick(view, position);
            }
        });
        // One listener serves three views; the presenter tells them apart by the view it is given.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClick(v);
            }
        };
        findViewById(R.id.tv_clear_choose).setOnClickListener(click);
        findViewById(R.id.tv_cancel).setOnClickListener(click);
        findViewById(R.id.menu_title).setOnClickListener(click);
        String devId = getIntent().getStringExtra("devId");
        presenter = new DeviceSyncControlPresenter(this, this, devId);
        // Data loads once per creation; returning to this page does not reload it.
        presenter.loadData(devId);
    }

    @Override
    public void showData(DeviceSyncControlBean bean) {
        adapter.clear();
        // Without this, a checked position from the previous data would stay checked on whatever
        // new row lands at that index.
        list.clearChoices();
        // The counter runs across both loops, so device rows continue after group rows: with 2
        // groups the first device is row 2. In single-choice mode, if several entries are flagged
        // current, the last one set checked wins.
        int i = 0;
        for (DeviceSyncControlBean.GroupInfo group : bean.getMcGroups()) {
            adapter.add(group.getName());
            list.setItemChecked(i++, group.isCurrentDev());
        }
        for (DeviceSyncControlBean.DeviceInfo device : bean.getDeviceList()) {
            adapter.add(device.getName());
            list.setItemChecked(i++, device.isCurrentDev());
        }
    }

    @Override
    public void updateTextState(boolean canClear) {
        findViewById(R.id.tv_clear_choose).setEnabled(canClear);
    }

    @Override
    public void finishOut() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the presenter decides and ends the page through
        // finishOut.
        presenter.exitWithResult();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevSyncControlActivity";
    }
}
