/*
 * Shows the home's switches as a multi-choice list ordered by room, and returns the checked ones
 * when Done is tapped. The presenter, built from the launch intent, loads devices and answers with
 * updateData or getDataFail. The devices list mirrors the adapter rows index for index, which is
 * how Done maps checked positions back to beans.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PanelDevicesChoosePresenter;
import unnamed.ToastUtils;

/**
 * The device chooser (extras devId, seletedDevIds): the other devices' switches of the home, by room; Done returns
 * the checked ones (EXTRA_DEVICES, a list of PanelDeviceBean).
 */
public class PanelDevicesChooseActivity extends BaseActivity implements IPanelDevicesChooseView {
    /**
     * Key of the result extra; its value is an ArrayList of the checked PanelDeviceBean objects,
     * empty when none is checked.
     */
    public static final String EXTRA_DEVICES = "devices";
    private PanelDevicesChoosePresenter presenter;
    private ArrayAdapter<String> adapter;
    private ListView list;
    /**
     * Final and refilled in place, so the Done listener always reads the current list.
     */
    private final List<PanelDeviceBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_devices_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.panelrest_choose_devices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list = findViewById(R.id.lv_panel_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        findViewById(R.id.tv_choose_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PanelDeviceBean> chosen = new ArrayList<>();
                // Row i and devices.get(i) are the same device, because updateData fills both in
                // the same order.
                for (int i = 0; i < devices.size(); i++) {
                    if (list.isItemChecked(i)) {
                        chosen.add(devices.get(i));
                    }
                }
                // RESULT_OK is sent even when nothing is checked.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_DEVICES, chosen));
                finish();
            }
        });
        presenter = new PanelDevicesChoosePresenter(this, this, getIntent());
        presenter.loadDevices();
    }

    @Override
    public void updateData(List<String> rooms, List<PanelDeviceBean> list) {
        // Both are cleared together to keep their indexes aligned.
        devices.clear();
        adapter.clear();
        // Devices are grouped in the order of rooms; room.equals never matches a device whose room
        // name is null, so such devices fall to the next loop.
        for (String room : rooms) {
            for (PanelDeviceBean device : list) {
                if (room.equals(device.getRoomName())) {
                    devices.add(device);
                }
            }
        }
        // Devices whose room is not in rooms are appended in their given order. Example: rooms
        // [Kitchen, Hall] and devices A (Hall), B (no room), C (Kitchen) give C, A, B.
        for (PanelDeviceBean device : list) {
            if (!devices.contains(device)) {
                devices.add(device);
            }
        }
        for (PanelDeviceBean device : devices) {
            // Each row reads "device name - data point name".
            adapter.add(device.getName() + " - " + device.getDpName());
        }
    }

    @Override
    public void getDataFail(String error) {
        // A failure only shows a toast; the list keeps its previous rows.
        ToastUtils.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PanelDevicesChooseActivity";
    }
}
