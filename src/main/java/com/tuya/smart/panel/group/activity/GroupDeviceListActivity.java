/*
 * Shows the device list as a multiple-choice ListView whose rows match the devices field one for
 * one by position. The presenter owns the checked state: a row tap asks it to toggle the matching
 * GroupDeviceDetailBean, refreshList copies each bean's isChecked into the ListView, and confirm
 * hands the choice to confirmSelection. startAdd opens the page by product and starting device,
 * and startEdit opens it by an existing group id.
 */
package com.tuya.smart.panel.group.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddGroupDevicePresenter;
import unnamed.LoadingDialogs;

/**
 * A group's devices: the devices of the product that may be in the group, checked when they are; the choice makes a
 * new group (extras extra_product_id, extra_dev_id: the device it starts from) or changes a group (extra_group_id).
 */
public class GroupDeviceListActivity extends BaseActivity implements IGroupDeviceListView {
    private AddGroupDevicePresenter presenter;
    /**
     * Kept in the same order as the adapter's rows, so a click position indexes both;
     * updateDeviceList always replaces the two together.
     */
    private final List<GroupDeviceDetailBean> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    public static void startAdd(Context context, String productId, String devId) {
        context.startActivity(new Intent(context, GroupDeviceListActivity.class)
                .putExtra("extra_product_id", productId).putExtra("extra_dev_id", devId));
    }

    public static void startEdit(Context context, long groupId) {
        context.startActivity(new Intent(context, GroupDeviceListActivity.class).putExtra("extra_group_id", groupId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_devices);
        initToolbar();
        setTitle(R.string.group_create);
        setDisplayHomeAsUpEnabled();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list = findViewById(R.id.lv_panel_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView flips its own checkmark on tap, but refreshList overwrites it from
                // each bean's isChecked, so the bean's flag is what counts.
                presenter.toggleChecked(devices.get(position));
            }
        });
        findViewById(R.id.btn_group_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.confirmSelection();
            }
        });
        // Made after adapter and list are set, so updateDeviceList and refreshList find both
        // non-null whenever the presenter calls them.
        presenter = new AddGroupDevicePresenter(this, this);
    }

    @Override
    public void loadStart() {
        LoadingDialogs.showFullPageLoading(this);
    }

    @Override
    public void loadFinish() {
        LoadingDialogs.dismissFullPageLoading();
    }

    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> list) {
        devices.clear();
        devices.addAll(list);
        adapter.clear();
        for (GroupDeviceDetailBean device : list) {
            // Each row reads as "name (room)", or just the name when the room is null; for
            // example, "Lamp (Kitchen)".
            String room = device.getBelongRoomName() == null ? "" : " (" + device.getBelongRoomName() + ")";
            adapter.add(device.getDeviceBean().getName() + room);
        }
        // Needed because adapter.add sets no checkmarks; each row's check comes only from its
        // bean.
        refreshList();
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        return devices;
    }

    @Override
    public void refreshList() {
        for (int i = 0; i < devices.size(); i++) {
            list.setItemChecked(i, devices.get(i).isChecked());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /** The result page of a partial failure closed: the devices that did change are kept. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 2092 go to the presenter; any other request code is ignored
        // here.
        if (requestCode == 2092) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "GroupDeviceListActivity";
    }
}
