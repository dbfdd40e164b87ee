/*
 * Shows the product catalog as a vertical list. The presenter loads the product types and sends
 * them back through updateTypeList. A click on a row passes that row's item to
 * DeviceTypePresenter.startConfigActivity, which opens pairing for that product. The adapter is
 * created and attached before the presenter, so it exists when the list arrives.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeRecAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.DeviceTypePresenter;

/**
 * All of the catalog's products; a click opens the product's pairing page (DeviceTypePresenter.startConfigActivity).
 */
public class DeviceAllTypeActivity extends BaseActivity implements IDeviceTypeView {
    private DevTypeRecAdapter mAdapter;
    private DeviceTypePresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_type_all);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_device_type);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DevTypeRecAdapter(this);
        // The listener looks up the item in mAdapter at click time, so it always uses the data
        // currently shown.
        mAdapter.setmOnItemClickListener(new DevTypeRecAdapter.OnItemOnClickLisenter() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceTypePresenter.startConfigActivity(DeviceAllTypeActivity.this, mAdapter.getItem(position));
            }
        });
        list.setAdapter(mAdapter);
        // The presenter is created only after the adapter is attached, because updateTypeList
        // writes into mAdapter.
        mPresenter = new DeviceTypePresenter(this, this);
        mPresenter.loadDeviceTypes();
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> list) {
        // Replaces the adapter's data with the whole list the presenter sent.
        mAdapter.setData(list);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return DeviceAllTypeActivity.class.getSimpleName();
    }
}
