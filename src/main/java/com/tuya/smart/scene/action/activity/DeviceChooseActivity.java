/*
 * Lists devices and groups for a scene action or condition and routes each tap by the page type
 * read from the intent. When the caller sets the Zigbee flag, the presenter loads rooms for the
 * given gateway id; otherwise it loads the page for the type. The result arrives in updateData,
 * which rebuilds the rows, or in getDataFail, which shows the error as a toast.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.base.widget.SceneRows;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DeviceChoosePresenter;
import unnamed.ToastUtils;

/**
 * Chooses the device or group of an action (type 0, 1) or of a condition (type 2).
 */
public class DeviceChooseActivity extends BaseActivity implements IDeviceChooseView {

    private DeviceChoosePresenter presenter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.scene_choose_device));
        findViewById(R.id.btn_scene_next).setVisibility(View.GONE);
        // Defaults to 0 when absent; stored in a field because the row listeners read it at tap
        // time.
        type = getIntent().getIntExtra("type", 0);
        presenter = new DeviceChoosePresenter(this, this);
        if (getIntent().getBooleanExtra("isRNZigbee", false)) {
            presenter.loadRoom(getIntent().getStringExtra("gwId"));
        } else {
            presenter.loadPage(type);
        }
    }

    @Override
    public void updateData(List rooms, List<SceneDeviceBean> devices) {
        ViewGroup list = findViewById(R.id.ll_scene_rows);
        list.removeAllViews();
        for (final SceneDeviceBean device : devices) {
            // A group row shows the group name and a device row the device name; the same name is
            // passed on to the device panel.
            final String name = device.isGroup() ? device.getGroupName() : device.getName();
            SceneRows.add(list, name, device.getRoomName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens the device as a condition, 11 opens door recognition, and 9
                    // only records the device id on the presenter. Every other type, 0 and 1
                    // included, opens the device panel with the group details.
                    if (type == 2) {
                        presenter.openDevCondition(device.getDevId(), device.getRoomName());
                    } else if (type == 11) {
                        presenter.openDoorRecognition(device.getDevId());
                    } else if (type == 9) {
                        presenter.setDevId(device.getDevId());
                    } else {
                        presenter.openDevicePanel(name, device.getDevId(), device.getRoomName(), device.isGroup(),
                                device.getGroupId());
                    }
                }
            });
        }
    }

    @Override
    public void getDataFail(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return "DeviceChooseActivity";
    }
}
