/*
 * Edits which mesh devices belong to one group. Two lists show the group's members and the devices
 * that could join. Each tap and the Save button go to the presenter, which answers through
 * updateAddDeviceList or finishActivity. The presenter comes from createPresenter, so a subclass
 * can swap in its own logic while keeping the same screen, intents and callbacks. Back presses
 * also go to the presenter instead of closing the page.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.presenter.IMeshGroupListPresenter;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeshLocalGroupDevicePresenter;

/**
 * A local group of a BLE mesh (extras extra_local_group_id, meshId, extra_vendor_id: the categories it takes): the
 * devices in the group over those that can be added; a tap moves a device, Save applies the changes over the mesh.
 */
public class MeshGroupListActivity extends BaseActivity implements IMeshGroupDeviceListView {
    protected IMeshGroupListPresenter presenter;
    /**
     * Kept in step with groupAdapter: row N of the list is the device at index N here;
     * candidateDevices pairs the same way with candidateAdapter.
     */
    private final List<DeviceBean> groupDevices = new ArrayList<>();
    private final List<DeviceBean> candidateDevices = new ArrayList<>();
    private ArrayAdapter<String> groupAdapter;
    private ArrayAdapter<String> candidateAdapter;

    /** A new local group of the mesh for devices of the category. */
    public static void startAdd(Context context, String productId, String meshId, String category) {
        context.startActivity(addIntent(context, MeshGroupListActivity.class, productId, meshId, category));
    }

    /** The mesh's local group on this address: its devices of the category and those that can join. */
    public static void startEdit(Context context, String meshId, String category, String localGroupId) {
        // startEdit passes a null product id and adds the group id, while startAdd sets the
        // product id and no group id.
        context.startActivity(addIntent(context, MeshGroupListActivity.class, null, meshId, category)
                .putExtra("extra_local_group_id", localGroupId));
    }

    protected static Intent addIntent(Context context, Class<?> page, String productId, String meshId, String category) {
        Intent intent = new Intent(context, page);
        intent.putExtra("meshId", meshId);
        // The category passed in is stored under extra_vendor_id.
        intent.putExtra("extra_vendor_id", category);
        intent.putExtra("extra_product_id", productId);
        return intent;
    }

    @Override
    public String getPageName() {
        return "MeshGroupListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_group_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        groupAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        candidateAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        // listType 1 marks the group's own list and 0 the candidates; the presenter receives that
        // number together with the tapped device.
        list(R.id.lv_mesh_group_devices, groupAdapter, groupDevices, 1);
        list(R.id.lv_mesh_group_candidates, candidateAdapter, candidateDevices, 0);
        findViewById(R.id.btn_mesh_group_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.saveGroup();
            }
        });
        // Created last; the listeners above read presenter only when tapped, so this order works.
        presenter = createPresenter();
    }

    /**
     * Subclasses override this; SigMeshGroupListActivity returns its own presenter here.
     */
    protected IMeshGroupListPresenter createPresenter() {
        return new MeshLocalGroupDevicePresenter(this, this);
    }

    private void list(int id, ArrayAdapter<String> adapter, final List<DeviceBean> devices, final int listType) {
        ListView list = findViewById(id);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                presenter.onDeviceClick(listType, devices.get(position));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the page by itself; closing is left to the
        // presenter, for example through finishActivity.
        presenter.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> group, List<DeviceBean> candidates) {
        show(groupAdapter, groupDevices, group);
        show(candidateAdapter, candidateDevices, candidates);
    }

    private static void show(ArrayAdapter<String> adapter, List<DeviceBean> shown, List<DeviceBean> devices) {
        // The copy comes first so that if the presenter hands back the same list object as shown,
        // clearing shown cannot empty the source before it is re-added. Example: show(a,
        // groupDevices, groupDevices) still keeps every device.
        List<DeviceBean> copy = new ArrayList<>(devices);
        shown.clear();
        shown.addAll(copy);
        // The rows are rebuilt from the copy in order, matching shown index for index.
        adapter.clear();
        for (DeviceBean device : copy) {
            adapter.add(device.getName());
        }
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void finishActivity() {
        finish();
    }
}
