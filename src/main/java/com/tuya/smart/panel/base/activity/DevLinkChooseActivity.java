/*
 * Lets the user check devices to link to one device and hands the checked ones to the presenter.
 * onCreate sets up a multiple-choice list, and the presenter loads candidates for devId and calls
 * updateData, which keeps the beans in devices in row order. Done walks the rows, keeps those
 * whose position is checked, and passes them to handleAction with R.id.action_done.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevLinkPresenter;

/**
 * The devices a device (extra devId) may link; Done saves the checked ones and returns isUpdate.
 */
public class DevLinkChooseActivity extends BaseActivity implements IDevLinkView {
    private DevLinkPresenter presenter;
    private ArrayAdapter<String> adapter;
    private ListView list;
    /**
     * Row order matches the adapter; updateData replaces it.
     */
    private List<DevLinkBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_devices_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panelrest_choose_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list = findViewById(R.id.lv_panel_list);
        // The multiple-choice mode is what lets isItemChecked report each row's state; nothing is
        // pre-checked here.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        final String devId = getIntent().getStringExtra("devId");
        findViewById(R.id.tv_choose_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DevLinkBean> chosen = new ArrayList<>();
                // Checked state is looked up by position, so it follows the rows from the latest
                // updateData; for example, rows 0 and 2 checked out of three give a two-item list
                // in row order.
                for (int i = 0; i < devices.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(devices.get(i));
                    }
                }
                // The chosen list may be empty, and it is passed as is.
                presenter.handleAction(R.id.action_done, devId, chosen);
            }
        });
        presenter = new DevLinkPresenter(this, this);
        presenter.loadLinks(devId);
    }

    @Override
    public void updateData(List<DevLinkBean> list) {
        devices = list;
        adapter.clear();
        for (DevLinkBean device : list) {
            adapter.add(device.getName());
        }
    }

    @Override
    public void updateHead(String devId) {
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DevLinkChooseActivity";
    }
}
