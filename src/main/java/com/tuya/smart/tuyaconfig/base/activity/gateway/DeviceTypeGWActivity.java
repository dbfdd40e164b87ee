/*
 * Shows two non-scrolling lists built from the loaded device types: gateways and sub-devices,
 * split by exact capability value. Tapping a gateway starts its pairing through
 * DeviceTypePresenter2. Tapping a sub-device saves its display data as JSON in AppPreferences,
 * then opens gateway selection if the presenter reports a gateway, or else shows the no-gateway
 * dialog seeded with the first gateway type. Request 911 with code 1014, or 912 with 1012, closes
 * the screen, and the 912 path first passes the chosen gateway id to GatewayChooseHelper.
 * PageCloseEventModel events and finishActivity also close it.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.DevTypeRecAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.view.IDeviceTypeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;
import unnamed.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.DeviceTypePresenter2;
import unnamed.GatewayChooseHelper;

public class DeviceTypeGWActivity extends BaseActivity implements IDeviceTypeView, PageCloseEvent {

    private static final String TAG = "DeviceTypeGWActivity";

    private RecyclerView mGatewayListView;

    private RecyclerView mZigbeeListView;

    private DevTypeRecAdapter mGatewayRecAdapter;

    private DevTypeRecAdapter mZigbeeRecAdapter;

    private DeviceTypePresenter2 mPresenter;

    /**
     * Wraps the first gateway type seen by updateTypeList and is what the no-gateway dialog
     * receives; it stays null until a list containing a gateway arrives.
     */
    private DeviceTypeBeanWrapper gatewayTypeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_device_type_zigbee);
        initTitle();
        initView();
        initPresenter();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new DeviceTypePresenter2(this, this);
        mPresenter.loadDeviceTypes();
    }

    private void initView() {
        mGatewayListView = (RecyclerView) findViewById(R.id.gateway_config_rl);
        mGatewayRecAdapter = new DevTypeRecAdapter(this);
        // This manager turns off vertical scrolling so the list does not scroll on its own; the
        // sub-device list below gets the same setup.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mGatewayListView.setFocusable(false);
        mGatewayListView.setLayoutManager(layoutManager);
        mGatewayListView.setAdapter(mGatewayRecAdapter);
        RecyclerViewUtils.initRecyclerView(mGatewayListView);
        mGatewayRecAdapter.setmOnItemClickListener(new DevTypeRecAdapter.OnItemOnClickLisenter() {


            @Override
            public void onItemClick(View view, int position) {
                DeviceTypeBeanWrapper typeBeanWrapper = mGatewayRecAdapter.getItem(position);
                if (typeBeanWrapper != null) {
                    // A null item at the tapped position is ignored.
                    mPresenter.startGatewayConfig(DeviceTypeGWActivity.this, typeBeanWrapper);
                }
            }

        });
        mZigbeeListView = (RecyclerView) findViewById(R.id.rv_device_type);
        mZigbeeRecAdapter = new DevTypeRecAdapter(this);
        mZigbeeListView.setFocusable(false);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mZigbeeListView.setLayoutManager(layoutManager);
        mZigbeeListView.setAdapter(mZigbeeRecAdapter);
        RecyclerViewUtils.initRecyclerView(mZigbeeListView);
        mZigbeeRecAdapter.setmOnItemClickListener(new DevTypeRecAdapter.OnItemOnClickLisenter() {

            @Override
            public void onItemClick(View view, int position) {
                DeviceTypeBeanWrapper typeBeanWrapper = mZigbeeRecAdapter.getItem(position);
                if (typeBeanWrapper != null) {
                    // The JSON is saved only for a non-null item, but the gateway check below runs
                    // either way.
                    AppPreferences.set("device_type_config_json", JSONObject.toJSONString(typeBeanWrapper.getTypeBean().getDisplay()));
                }
                if (mPresenter.hasGateway()) {
                    // 4096 is 0x1000, the same value updateTypeList uses to pick sub-device types.
                    mPresenter.openGatewayChoose(DeviceTypeGWActivity.this, 4096L);
                } else {
                    mPresenter.showNoGatewayDialog(DeviceTypeGWActivity.this, gatewayTypeBean);
                }
            }
        });
    }

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.zigbee_dev));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 911) {
            if (resultCode == 1014) {
                finish();
            }
        } else if (requestCode == 912 && resultCode == 1012) {
            // This branch reads data without a null check, so a 1012 result must carry an intent;
            // the id comes from its extra_device_id extra.
            GatewayChooseHelper.onGatewayChosen(getIntent(), data.getStringExtra("extra_device_id"));
            finish();
        }
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> data) {
        List<DeviceTypeBeanWrapper> zigbeeList = new ArrayList<>();
        List<DeviceTypeBeanWrapper> gatwayList = new ArrayList<>();
        for(DeviceTypeBeanWrapper wrapper: data){
            // The match is on the whole value, not on bits: 4096 (0x1000) goes to the sub-device
            // list, 4097 (0x1001) to the gateway list, and anything else, such as 0x1004, is
            // dropped.
            if(wrapper.getTypeBean().getCapability() == 4096){
                zigbeeList.add(wrapper);
            }else if (wrapper.getTypeBean().getCapability() == 4097){
                gatwayList.add(wrapper);
            }

        }

        // Without a gateway type neither adapter is updated, so the sub-device list also stays as
        // it was.
        if (gatwayList.size()==0){
            return;
        }

        // Only the first gateway type is kept, wrapped in a new DeviceTypeBeanWrapper around its
        // type bean.
        gatewayTypeBean = new DeviceTypeBeanWrapper(gatwayList.get(0).getTypeBean());
        mZigbeeRecAdapter.setData(zigbeeList);
        mGatewayRecAdapter.setData(gatwayList);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPresenter.onDestroy();
    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
