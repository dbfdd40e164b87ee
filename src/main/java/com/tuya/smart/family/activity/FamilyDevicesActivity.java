/*
 * Shows a home's devices as one list and lets the user reorder them before saving.
 * FamilyDevicesPresenter loads them for the "homeId" extra and returns them through
 * getFamilyDevices, which keeps the list and builds the rows. A tap swaps a row with the one above
 * it and rebuilds the rows through the same method. The save button sends the current order to
 * sortDevices, and success closes the page.
 */
package com.tuya.smart.family.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.view.IFamilyDevicesView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FamilyDevicesPresenter;
import unnamed.ToastUtils;

/**
 * The order of a home's devices and groups on the home page (route "family_devices", extra "homeId"; 0 for the current
 * home): tapping one moves it up, saving keeps the order.
 */
public class FamilyDevicesActivity extends BaseActivity implements IFamilyDevicesView {

    private FamilyDevicesPresenter presenter;
    private ListView devicesView;
    /**
     * The order being edited. Each getFamilyDevices call replaces it, and save sends it as it is.
     */
    private List<DeviceInRoomBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_devices);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_devices_order);
        devicesView = findViewById(R.id.lv_family_devices);
        devicesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The top row has nowhere to move, so tapping it does nothing. For example,
                // tapping row 2 of A, B, C gives A, C, B.
                if (position > 0) {
                    Collections.swap(devices, position, position - 1);
                    // Passing the list back copies it and redraws every row.
                    getFamilyDevices(devices);
                }
            }
        });
        findViewById(R.id.btn_family_devices_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.sortDevices(devices);
            }
        });
        presenter = new FamilyDevicesPresenter(this, this);
        // 0 when the extra is missing.
        presenter.loadFamilyDevices(getIntent().getLongExtra("homeId", 0));
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void getFamilyDevices(List list) {
        // Copies the list so later swaps never reorder the caller's list. The element type is
        // assumed without a check.
        devices = new ArrayList<DeviceInRoomBean>(list);
        List<String> names = new ArrayList<>();
        for (DeviceInRoomBean device : devices) {
            // A device with a room shows as "Lamp (Kitchen)", and one without a room as "Lamp".
            names.add(TextUtils.isEmpty(device.getRoomName()) ? device.getName()
                    : device.getName() + " (" + device.getRoomName() + ")");
        }
        devicesView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void getFamilyDevicesFail() {
        ToastUtils.showToast(this, R.string.family_devices_load_fail);
    }

    @Override
    public void updateFamilyDevicesListSuccess() {
        // The page closes only after the order is saved; on failure it stays open so the user can
        // try again.
        finish();
    }

    /**
     * The message is the second argument here.
     */
    @Override
    public void updateFamilyDevicesListFail(String errorCode, String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public String getPageName() {
        return "FamilyDevicesActivity";
    }
}
