/*
 * Runs the form for a new home or an existing one and sends it to AddFamilyPresenter. Without a
 * "familyBean" extra, saving creates a home; with one, the form is prefilled and saving updates
 * that home by its id. MapPresenter reports picked locations through setLocation, which keeps
 * address, lat and lon for save; for an existing home it also stores a changed address at once.
 * notifyDataChange receives the room suggestions. The list's check marks are copied into each
 * RoomCheckBean's sel, and save sends the names of the checked rooms.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.view.IAddFamilyView;
import com.tuya.smart.family.view.IMapView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddFamilyPresenter;
import unnamed.MapPresenter;
import unnamed.ToastUtils;

/**
 * Creates a home (the page "family_add_family.mist"): its name, its location (route "map_location_setting") and the
 * rooms checked among the suggested ones or added by name. With an extra "familyBean" it edits that home instead.
 */
public class AddFamilyActivity extends BaseActivity implements IAddFamilyView, IMapView {

    private AddFamilyPresenter presenter;
    private MapPresenter mapPresenter;
    private FamilyBean familyBean;
    private EditText nameView;
    private TextView locationView;
    private ListView roomsView;
    /**
     * The rooms shown in the list, index for index. It is replaced in notifyDataChange and
     * returned by getData.
     */
    private List<RoomCheckBean> rooms = new ArrayList<>();
    /**
     * Never null: setLocation turns a null address into the empty string, which shows as the
     * no-location text.
     */
    private String address = "";
    /**
     * Coordinates of the last location given to setLocation; they are 0 until a location is given.
     */
    private double lat;
    private double lon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_add_family);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        familyBean = (FamilyBean) getIntent().getSerializableExtra("familyBean");
        setTitle(familyBean == null ? R.string.family_add_family : R.string.family_edit_family);
        nameView = findViewById(R.id.et_family_name);
        locationView = findViewById(R.id.tv_family_location);
        roomsView = findViewById(R.id.lv_family_rooms);
        // Multiple choice lets each row keep its own checked state, which the click listener
        // copies into the matching RoomCheckBean.
        roomsView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        roomsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up because notifyDataChange builds the adapter from rooms in the
                // same order.
                rooms.get(position).sel = roomsView.isItemChecked(position);
            }
        });
        // The third argument tells the presenter whether an existing home is being edited.
        presenter = new AddFamilyPresenter(this, this, familyBean != null);
        mapPresenter = new MapPresenter(this, this);
        if (familyBean != null) {
            nameView.setText(familyBean.getFamilyName());
            // This runs after mapPresenter is created because setLocation may call it. The home's
            // own address matches, so nothing is saved here.
            setLocation(familyBean.getAddress(), familyBean.getLat(), familyBean.getLon());
        }
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapPresenter.openMapSetting();
            }
        });
        findViewById(R.id.tv_family_add_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openAddRoomPage();
            }
        });
        findViewById(R.id.btn_family_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Collects the checked room names in list order. An empty name or an empty room list is
        // passed to the presenter as it is.
        List<String> checked = new ArrayList<>();
        for (RoomCheckBean room : rooms) {
            if (room.sel) {
                checked.add(room.name);
            }
        }
        String name = nameView.getText().toString().trim();
        if (familyBean == null) {
            // Note the argument order: longitude comes before latitude.
            presenter.createFamily(name, lon, lat, address, checked);
        } else {
            presenter.updateFamily(familyBean.getHomeId(), name, lon, lat, address, checked, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the presenter, whatever its request or result code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        mapPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> list) {
        // Copies the list so that the removals below leave the caller's list untouched.
        rooms = new ArrayList<>(list);
        // When editing, suggestions whose names exactly match one of the home's rooms are dropped,
        // so they are not offered twice. For example, suggestions Kitchen and Bedroom with an
        // existing Kitchen leave only Bedroom.
        if (familyBean != null && familyBean.getRooms() != null) {
            for (TRoomBean room : familyBean.getRooms()) {
                rooms.removeIf(check -> TextUtils.equals(check.name, room.getName()));
            }
        }
        List<String> names = new ArrayList<>();
        for (RoomCheckBean room : rooms) {
            names.add(room.name);
        }
        // A new adapter clears all check marks, so the loop below restores them from each bean's
        // sel.
        roomsView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < rooms.size(); i++) {
            roomsView.setItemChecked(i, rooms.get(i).sel);
        }
    }

    @Override
    public List<RoomCheckBean> getData() {
        // Returns the live list, not a copy, so a caller's changes show in what save reads.
        return rooms;
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void createSuc(FamilyBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("familyBean", bean));
        finish();
    }

    @Override
    public void createFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void updateSuc(FamilyBean bean) {
        setResult(RESULT_OK, new Intent().putExtra("familyBean", bean));
        finish();
    }

    @Override
    public void updateFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public void setLocation(String address, double lat, double lon) {
        this.address = address == null ? "" : address;
        this.lat = lat;
        this.lon = lon;
        locationView.setText(TextUtils.isEmpty(this.address) ? getString(R.string.family_location_none) : this.address);
        // For an existing home, only a changed address is saved right away; a new position with
        // the same address is not. For a new home, the values wait until save.
        if (familyBean != null && !TextUtils.equals(this.address, familyBean.getAddress())) {
            mapPresenter.saveAddress(familyBean, this.address, lat, lon);
        }
    }

    @Override
    public void saveAddressSuc() {
        // familyBean takes the new location only after the save is reported successful. Later
        // setLocation calls compare against this address.
        familyBean.setAddress(address);
        familyBean.setLat(lat);
        familyBean.setLon(lon);
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        ToastUtils.showToast(this, error);
    }

    @Override
    public String getPageName() {
        return "AddFamilyActivity";
    }
}
