/*
 * Asks the presenter to load the current home, then fills a multiple-choice list from
 * updateDeviceShareList. devIds is kept in the same order as the rows, so a row position maps to a
 * device id. On Done the checked positions are turned back into ids. If the intent names a user,
 * they go to the presenter's addShare; otherwise they go to openAddShareActivity, where the person
 * is picked next. devIds is the only state shared between the load callback and the click handler.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.SelectDevsToSharePresenter;

/**
 * Choose devices of the current home to share: with the user of a share relation ("intent action userId"; the
 * devices already shared, "device shared list", come checked), or else with a person to be named next.
 */
public class AddShareDevicesActivity extends BaseActivity implements ISelectDevsToShareView {

    private SelectDevsToSharePresenter presenter;
    private ListView list;
    private final List<String> devIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sharedevice_activity_add_devices);
        initToolbar();
        setTitle(R.string.sharedevice_devices_title);
        presenter = new SelectDevsToSharePresenter(this, this);
        list = findViewById(R.id.lv_share_devices);
        findViewById(R.id.btn_share_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> checked = new ArrayList<>();
                SparseBooleanArray positions = list.getCheckedItemPositions();
                // Example: ids [a, b, c] with rows 0 and 2 checked give [a, c]; positions never
                // set read as false.
                for (int i = 0; i < devIds.size(); i++) {
                    if (positions.get(i)) {
                        checked.add(devIds.get(i));
                    }
                }
                if (getIntent().hasExtra("intent action userId")) {
                    presenter.addShare(checked);
                } else {
                    presenter.openAddShareActivity(checked);
                }
            }
        });
        presenter.loadDeviceShareList();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateDeviceShareList(HomeBean homeBean) {
        List<String> names = new ArrayList<>();
        devIds.clear();
        // A null home or device list leaves the list empty instead of failing.
        if (homeBean != null && homeBean.getDeviceList() != null) {
            for (DeviceBean device : homeBean.getDeviceList()) {
                RoomBean room = presenter.getDeviceRoom(device.getDevId());
                devIds.add(device.getDevId());
                // A device in a room reads like "Lamp (Kitchen)"; one without a room shows its
                // bare name.
                names.add(room == null ? device.getName() : device.getName() + " (" + room.getName() + ")");
            }
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Rows whose id is in the already-shared extra are checked and the rest unchecked; with no
        // extra, no row is touched.
        ArrayList<String> shared = getIntent().getStringArrayListExtra("device shared list");
        for (int i = 0; shared != null && i < devIds.size(); i++) {
            list.setItemChecked(i, shared.contains(devIds.get(i)));
        }
    }

    @Override
    public String getPageName() {
        return "AddShareDevicesActivity";
    }
}
