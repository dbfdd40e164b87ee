/*
 * Category page for gateway pairing, driven by GatewayDeviceTypePresenter through the
 * INewDeviceTypeView callbacks. onCreate wires the gateway list and the Zigbee and all-categories
 * entries, then creates the presenter and calls loadData. The presenter fills the gateway list and
 * toggles its visibility. It also swaps the scroll view for fragments added to the content
 * container. showScrowView clears every fragment and shows the scroll view again, while
 * hideScrowView only hides it. The presenter is released in onDestroy.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.bean.GwInfoBean;
import com.tuya.smart.tuyaconfig.base.view.INewDeviceTypeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.GatewayDeviceTypePresenter;

/**
 * Gateway pairing by category: the gateways found on the LAN (each can be activated), the Zigbee category page,
 * all categories and the Bluetooth scan.
 */
public class DeviceTypeConfigChooseActivity extends BaseActivity implements INewDeviceTypeView {
    private GatewayDeviceTypePresenter mPresenter;
    private GatewayAdapter mGatewayAdapter;
    private View mScrollView;
    private View mGatewayView;
    /**
     * Replaced by the presenter's list in updateGatewayList and shared with the adapter, so a row
     * position indexes the same bean in both.
     */
    private List<GwInfoBean> mGateways = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_type_choose);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mScrollView = findViewById(R.id.config_type_choose_scroll);
        mGatewayView = findViewById(R.id.recycler_gateway);
        RecyclerView gateways = (RecyclerView) mGatewayView;
        gateways.setLayoutManager(new LinearLayoutManager(this));
        mGatewayAdapter = new GatewayAdapter(this);
        mGatewayAdapter.setOnActivateListener(new GatewayAdapter.OnItemActivateClickListener() {
            @Override
            public void onItemActivate(View view, int position) {
                // Looks up the row's bean by position and hands its hgw bean to the presenter.
                mPresenter.showGatewayBindDevice(mGateways.get(position).getHgwBean());
            }
        });
        gateways.setAdapter(mGatewayAdapter);
        findViewById(R.id.tv_type_zigbee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openGatewayTypeList();
            }
        });
        findViewById(R.id.tv_type_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openAllTypeList();
            }
        });
        // Created after the listeners are set; the listeners read mPresenter only when clicked,
        // which cannot happen before onCreate returns.
        mPresenter = new GatewayDeviceTypePresenter(this, this);
        mPresenter.loadData();
    }

    @Override
    public void showGateway(boolean show) {
        mGatewayView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateGatewayList(List<GwInfoBean> list) {
        // Stores the caller's list itself, with no copy, so the activate listener and the adapter
        // read the same list.
        mGateways = list;
        mGatewayAdapter.updateData(list);
    }

    @Override
    public void showFragment(BaseFragment fragment) {
        // Adds rather than replaces, so an earlier fragment stays unless clearFragments runs
        // first. Allowing state loss keeps a commit made after the state is saved from throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.config_type_choose_content, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showScrowView() {
        // Clears first, so the scroll view is not shown on top of a leftover fragment.
        clearFragments();
        mScrollView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideScrowView() {
        mScrollView.setVisibility(View.GONE);
    }

    @Override
    public void clearFragments() {
        FragmentManager manager = getSupportFragmentManager();
        // Iterates over a copy of the fragment list and commits one removal per fragment.
        for (Fragment fragment : new ArrayList<>(manager.getFragments())) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> list) {
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return DeviceTypeConfigChooseActivity.class.getSimpleName();
    }
}
