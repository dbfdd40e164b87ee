/*
 * Edits the multi-control group of one device switch. MultiGroupPresenter, built last from the
 * intent extras, drives the page through IPanelMultiFragmentView: it sets the name, the enabled
 * switch and the list of switch names, and it reads the name and enabled state back through
 * mutilGroupName and mutilCheck. Taps on the name, flips of the switch and row long presses are
 * forwarded to it. Add device opens PanelDevicesChooseActivity, and each device chosen there is
 * added to the group in onActivityResult.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MultiGroupPresenter;

/**
 * The multi-control group of one switch (extras devId, dpId, name, switchName): its name, its on/off, its switches
 * (a long press removes one); Add device picks other devices' switches in the device chooser.
 */
public class DevMultiGroupActivity extends BaseActivity implements IPanelMultiFragmentView {
    private static final int REQUEST_CHOOSE = 1001;
    private MultiGroupPresenter presenter;
    private ArrayAdapter<String> adapter;
    private TextView name;
    private Switch enabled;

    /**
     * dpId travels as a string, and the switch name fills both name and switchName, so the page
     * first shows the switch name as the group name.
     */
    public static void gotoMultiGroup(Activity activity, String devId, int dpId, String switchName) {
        Intent intent = new Intent(activity, DevMultiGroupActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("dpId", String.valueOf(dpId));
        intent.putExtra("name", switchName);
        intent.putExtra("switchName", switchName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_multi_group);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_bind_multi_control_link);
        name = findViewById(R.id.tv_multi_name);
        name.setText(getIntent().getStringExtra("name"));
        enabled = findViewById(R.id.sw_multi_enable);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_panel_list);
        list.setAdapter(adapter);
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is never removed; only rows from 1 on go to the presenter.
                if (position > 0) {
                    presenter.removeDetail(position);
                }
                // The long press is consumed even for row 0.
                return true;
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showGroupNameDialog();
            }
        });
        // A click listener rather than a checked-change one, so only user taps reach the presenter
        // and setChecked in updateMutilCheck does not.
        enabled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch has already flipped when the click arrives, so isChecked gives the
                // new state.
                presenter.toggleGroupEnabled(enabled.isChecked());
            }
        });
        findViewById(R.id.tv_multi_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevMultiGroupActivity.this, PanelDevicesChooseActivity.class);
                // Hands the chooser the presenter's current device ids and this page's device id.
                intent.putExtra("seletedDevIds", presenter.getDevIds());
                intent.putExtra("devId", getIntent().getStringExtra("devId"));
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        // Created last, after every view it may update exists; it receives all intent extras, such
        // as those gotoMultiGroup sets.
        presenter = new MultiGroupPresenter(this, this, getIntent().getExtras());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null) {
            // The chooser's result is read as a serializable list of PanelDeviceBean, and each one
            // becomes a detail with 0 as the third argument.
            for (Object chosen : (List<?>) data.getSerializableExtra(PanelDevicesChooseActivity.EXTRA_DEVICES)) {
                PanelDeviceBean device = (PanelDeviceBean) chosen;
                presenter.addDetail(device.getDevId(), device.getDpId(), 0, device.getDpName());
            }
        }
    }

    @Override
    public void updateMutilCheck(boolean checked) {
        // setChecked fires no click, so this does not call toggleGroupEnabled back.
        enabled.setChecked(checked);
    }

    @Override
    public void updateMutilName(String value) {
        name.setText(value);
    }

    @Override
    public void updateAdapte(List<GroupExprBean.GroupDetailBean> list) {
        // Rows are rebuilt in list order, so row positions match list indexes, and removeDetail
        // receives that position.
        adapter.clear();
        for (GroupExprBean.GroupDetailBean detail : list) {
            adapter.add(detail.getSwitchName());
        }
    }

    @Override
    public boolean mutilCheck() {
        return enabled.isChecked();
    }

    @Override
    public String mutilGroupName() {
        return name.getText().toString();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevMultiGroupActivity";
    }
}
