/*
 * Shows the home's rooms as a single-choice list and moves a device or a group into the tapped
 * room. The presenter loads the rooms and calls updateRoomList. That method keeps the beans in
 * rooms in the same order as the adapter's names, so a tapped position maps to its RoomBean, and
 * it pre-checks the room given in the intent. choose then sends either a device move or a group
 * move, along with the room's name.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DevRoomPresenter;

/**
 * Where a device or group is (extras intent_action_deviceid or intent_action_groupid, intent_action_roomid): the home's
 * rooms; the chosen one takes it and the page closes with the room's name.
 */
public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {
    private DevRoomPresenter presenter;
    /**
     * Parallel to the adapter's rows; updateRoomList rebuilds both together.
     */
    private final List<RoomBean> rooms = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_list);
        initToolbar();
        setTitle(R.string.device_position);
        setDisplayHomeAsUpEnabled();
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_panel_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(rooms.get(position));
            }
        });
        presenter = new DevRoomPresenter(this, this);
        presenter.loadRoomList();
    }

    private void choose(RoomBean room) {
        String devId = getIntent().getStringExtra("intent_action_deviceid");
        // -1 when the extra is missing; read but only used when there is no device id.
        long groupId = getIntent().getLongExtra("intent_action_groupid", -1L);
        // A device id takes precedence, so if both extras are present, the device is moved.
        if (devId != null) {
            presenter.addDevice(room.getRoomId(), devId, room.getName());
        } else {
            presenter.addGroup(room.getRoomId(), groupId, room.getName());
        }
    }

    @Override
    public void updateRoomList(List<RoomBean> list) {
        rooms.clear();
        rooms.addAll(list);
        adapter.clear();
        // Defaults to -1 when the extra is missing.
        long current = getIntent().getLongExtra("intent_action_roomid", -1L);
        int checked = -1;
        for (int i = 0; i < list.size(); i++) {
            adapter.add(list.get(i).getName());
            if (list.get(i).getRoomId() == current) {
                // If several rooms share this id, the last one is checked.
                checked = i;
            }
        }
        ListView view = findViewById(R.id.lv_panel_list);
        // setItemChecked does nothing without a choice mode, so the mode is set here before the
        // current room is checked.
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (checked >= 0) {
            view.setItemChecked(checked, true);
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConfigPositionActivity";
    }
}
