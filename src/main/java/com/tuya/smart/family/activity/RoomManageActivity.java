/*
 * Lists a home's rooms in order and sends edits to RoomManagePresenter. The presenter fills the
 * room list through updateData and the home's devices through getDevTypeData. It also reports the
 * results of saves and deletes, and a reload follows each delete and each failed save. The list
 * rows are built in the same order as the rooms list, so a row position indexes straight into it.
 * The devices are passed on to the room settings page when a room is opened.
 */
package com.tuya.smart.family.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.FamilyHelper;
import unnamed.RoomManagePresenter;
import unnamed.ToastUtils;

/**
 * A home's rooms (route "room_manage", extra "familybean"; without it the current home): RoomManagePresenter's page.
 * A room opens its settings; a long press moves it up or deletes it; "Add room" names a new one.
 */
public class RoomManageActivity extends BaseActivity implements IRoomManageView {

    private RoomManagePresenter presenter;
    private FamilyBean familyBean;
    private ListView roomsView;
    /**
     * Holds the rooms in display order; a move-up changes this list first, before the save is
     * sent.
     */
    private List<TRoomBean> rooms = new ArrayList<>();
    /**
     * Stays empty until getDevTypeData runs; it is handed to each room's settings page.
     */
    private ArrayList<DeviceInRoomBean> allDevices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_manage);
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familybean");
        // Without the extra, the presenter gets the current home's id from FamilyHelper, and
        // familyBean is then taken from the presenter.
        presenter = new RoomManagePresenter(this, this,
                familyBean == null ? FamilyHelper.getInstance().getCurrentHomeId() : familyBean.getHomeId());
        if (familyBean == null) {
            familyBean = presenter.getFamily();
        }
        roomsView = findViewById(R.id.lv_room_list);
        roomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.openRoomSetting(rooms.get(position), familyBean, allDevices);
            }
        });
        roomsView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(RoomManageActivity.this)
                        .setItems(new String[]{getString(R.string.room_move_up), getString(R.string.room_delete)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 is move up and item 1 is delete.
                                        if (which == 1) {
                                            presenter.deleteRoom(familyBean.getHomeId(), rooms.get(position));
                                        } else if (position > 0) {
                                            Collections.swap(rooms, position, position - 1);
                                            presenter.saveRooms(familyBean.getHomeId(), rooms);
                                        }
                                    }
                                }).show();
                return true;
            }
        });
        findViewById(R.id.btn_room_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddRoom(familyBean);
            }
        });
        presenter.loadRooms(familyBean.getHomeId());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void updateData(List list) {
        // The list is copied, so a move-up changes only this page's list; the row names are
        // rebuilt in the same order.
        rooms = new ArrayList<TRoomBean>(list);
        List<String> names = new ArrayList<>();
        for (TRoomBean room : rooms) {
            names.add(room.getName());
        }
        roomsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void getRoomListFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void saveSuc() {
        // Redraws from the local list, which already holds the swapped order.
        updateData(rooms);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
        // The reload replaces the locally swapped order with the server's.
        presenter.loadRooms(familyBean.getHomeId());
    }

    @Override
    public void deleteRoomSuc() {
        // The rooms are reloaded rather than removed locally, so positions stay in step with the
        // list.
        presenter.loadRooms(familyBean.getHomeId());
    }

    @Override
    public void deleteRoomFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void getDevTypeData(List devices) {
        allDevices = new ArrayList<DeviceInRoomBean>(devices);
    }

    @Override
    public String getPageName() {
        return "RoomManageActivity";
    }
}
