/*
 * Hosts the mesh gateway flow. It turns the intent's JSON into search beans, builds the gateway
 * presenter and asks it for the Wi-Fi choice at once. From then on the presenter swaps fragments
 * in and ends the page with a result.
 */
package com.tuya.smart.bluemesh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.view.IAddMeshGwDeviceDialogView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.AddMeshGwDevicePresenter;

/**
 * The mesh gateway page (route "meshGwDialogConfig", extras data, config_id): the Wi-Fi, then the gateway the
 * automatic search found joins it and the home's mesh; the result (devId, config_id) goes back to the search.
 */
public class MeshGwDialogConfigActivity extends BaseActivity implements IAddMeshGwDeviceDialogView {
    private AddMeshGwDevicePresenter presenter;

    @Override
    public String getPageName() {
        return "MeshGwDialogConfigActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bleconfig_activity_config);
        ArrayList<SearchDeviceBean> found = new ArrayList<>();
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            // data must be a JSON array of JSON strings, each parsed as a plain SearchDeviceBean;
            // without data the list is empty.
            for (String item : JSON.parseArray(data, String.class)) {
                found.add(JSON.parseObject(item, SearchDeviceBean.class));
            }
        }
        presenter = new AddMeshGwDevicePresenter(this, this, found);
        presenter.showWifiChooseFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void addFragmentWithDefaultAnimation(Fragment fragment) {
        // Uses replace, so the container holds one fragment at a time; commitAllowingStateLoss
        // lets the commit through even after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ble_config_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void finishActivity(Intent data, boolean success) {
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }
}
