/*
 * Shows the mesh devices an automatic search passed in and lets the user add them one at a time.
 * The intent's JSON becomes search beans, and the plain or SIG presenter is built on them. The
 * presenter then pushes the device rows, the busy spinner and the final result back through the
 * view callbacks.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.bluemesh.bean.MeshAddDeviceBean;
import com.tuya.smart.bluemesh.view.IAddMeshDeviceDialogView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddMeshSigDevicePresenter;
import unnamed.BaseAddMeshPresenter;

/**
 * The mesh dialog page (route "meshDialogConfig", extras data, mesh_type, config_id): the mesh devices the automatic
 * search found; tapping one adds it to the home's mesh, Done returns the added ones to the search.
 */
public class MeshDialogConfigActivity extends BaseActivity implements IAddMeshDeviceDialogView {
    private BaseAddMeshPresenter presenter;
    private MeshNewAddDeviceAdapter adapter;

    @Override
    public String getPageName() {
        return "MeshDialogConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_dialog_config);
        boolean sig = "sigmesh".equals(getIntent().getStringExtra("mesh_type"));
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // Here data must be a JSON array of JSON strings; unlike the pairing page, a lone
            // object is not accepted. A missing extra gives an empty list.
            for (String item : JSON.parseArray(data, String.class)) {
                found.add(JSON.parseObject(item, sig ? SigMeshSearchDeviceBean.class : SearchDeviceBean.class));
            }
        }
        adapter = new MeshNewAddDeviceAdapter(this);
        ListView list = findViewById(R.id.lv_mesh_dialog_devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MeshAddDeviceBean bean = adapter.getItem(position);
                // Only devices not yet added reach the presenter, so a waiting, trying or failed
                // row can be tapped again but an added one cannot.
                if (bean.getStatus() != MeshNewAddDeviceAdapter.ADD_DEVICE_SUCCESS) {
                    presenter.addDevice(bean);
                }
            }
        });
        findViewById(R.id.btn_mesh_dialog_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.finishConfig();
            }
        });
        // The presenter is built after the listeners, which read it only on a click. The mesh code
        // is queried before the first list refresh.
        presenter = sig ? new AddMeshSigDevicePresenter(this, this, found) : new BaseAddMeshPresenter(this, this, found);
        presenter.queryMeshCode();
        presenter.refreshDeviceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void openAnimationView(boolean open) {
        findViewById(R.id.pb_mesh_dialog_adding).setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateDeviceList(List<MeshAddDeviceBean> devices) {
        // The adapter keeps this list object itself rather than a copy.
        adapter.setData(devices);
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        // The result code follows success, and the presenter's data intent goes back to the search
        // unchanged.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }
}
