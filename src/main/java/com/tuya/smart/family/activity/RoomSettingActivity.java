/*
 * Edits one room: its name, and which of the home's devices and groups it contains.
 * RoomSettingPresenter loads the devices and returns them as two lists, in the room and outside
 * it. updateData shows them in one list, with the in-room entries first and checked. Save splits
 * the rows by their check state and sends both lists to the presenter, and success tells other
 * pages through an event and closes. A rename happens on a separate page whose result arrives in
 * onActivityResult.
 */
package com.tuya.smart.family.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.type.UIUpdateEventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MistNavigator;
import unnamed.RoomSettingPresenter;
import unnamed.ToastUtils;

/**
 * One room (extras "roomBean", "homeId", "allDevices"): its name (renamed on the page "family_update_name.mist") and
 * the home's devices and groups, checked when in the room; saving makes the room hold the checked ones.
 */
public class RoomSettingActivity extends BaseActivity implements IRoomSettingView {
    /**
     * The request code of the rename page, matched in onActivityResult.
     */
    private static final int REQUEST_RENAME = 4;

    private RoomSettingPresenter presenter;
    private TRoomBean roomBean;
    private TextView nameView;
    private ListView devicesView;
    /**
     * Holds the in-room entries followed by the out-of-room ones, in row order, so row i is
     * devices[i].
     */
    private List<DeviceInRoomBean> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_setting);
        // The room extra must be present, since its name is read at once.
        roomBean = (TRoomBean) getIntent().getSerializableExtra("roomBean");
        nameView = findViewById(R.id.tv_room_name);
        nameView.setText(roomBean.getName());
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("update_name", getString(R.string.room_name));
                params.put("update_value", roomBean.getName());
                params.put("type", "update_room");
                // The rename page receives the room itself along with its current name.
                params.put("roomBean", roomBean);
                MistNavigator.open(UpdateNameActivity.class, RoomSettingActivity.this, getString(R.string.room_name),
                        "family_update_name.mist", "", params, false, true, 0, REQUEST_RENAME);
            }
        });
        devicesView = findViewById(R.id.lv_room_devices);
        // Multiple choice lets each row be checked on its own; a checked row means in the room.
        devicesView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.btn_room_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<DeviceInRoomBean> in = new ArrayList<>();
                List<DeviceInRoomBean> out = new ArrayList<>();
                // For example, with 2 entries in the room and 3 outside, unchecking row 1 and
                // checking row 3 sends rows 0 and 3 as in, and rows 1, 2 and 4 as out.
                for (int i = 0; i < devices.size(); i++) {
                    (devicesView.isItemChecked(i) ? in : out).add(devices.get(i));
                }
                presenter.updateRoomDevices(roomBean, in, out);
            }
        });
        // The presenter is created after the listeners, which use it only when tapped, and before
        // the load that needs it.
        presenter = new RoomSettingPresenter(this, this);
        // A missing home id gives 0; the device list is the one the rooms page collected.
        presenter.loadRoomDevices(roomBean, getIntent().getLongExtra("homeId", 0),
                (ArrayList<DeviceInRoomBean>) getIntent().getSerializableExtra("allDevices"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data from the rename page renames the room here; the new name is
        // then shown through updateRoomSuc.
        if (requestCode == REQUEST_RENAME && resultCode == Activity.RESULT_OK && data != null) {
            roomBean.setName(data.getStringExtra("roomName"));
            updateRoomSuc();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateData(List inRoom, List outRoom) {
        devices = new ArrayList<>();
        // In-room entries go first, so the first inRoom.size() rows are the ones to check.
        devices.addAll(inRoom);
        devices.addAll(outRoom);
        List<String> names = new ArrayList<>();
        for (DeviceInRoomBean device : devices) {
            names.add(device.getName());
        }
        devicesView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < inRoom.size(); i++) {
            devicesView.setItemChecked(i, true);
        }
    }

    @Override
    public void saveSuc() {
        // The UI update event is posted before closing, so that other pages showing rooms can
        // refresh.
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(10001));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void saveError(String error) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateRoomSuc() {
        nameView.setText(roomBean.getName());
    }

    @Override
    public String getPageName() {
        return "RoomSettingActivity";
    }
}
