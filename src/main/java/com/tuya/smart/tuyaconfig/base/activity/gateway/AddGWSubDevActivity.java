/*
 * Lists the sub-device types that can be paired under one gateway and passes the chosen type on to
 * the pairing screen. On create it reads the gateway id from the "gwId" extra and sorts the
 * gateway into one of two classes from its product capability bits. It then asks AddChildPresenter
 * for types using the "capability" extra, and updateList filters what comes back by that class. A
 * tap stores the type's display data as JSON in AppPreferences and starts
 * DeviceGWSubConfigActivity for request 911, whose return closes this screen. A
 * PageCloseEventModel on the SDK event bus also closes it.
 */
package com.tuya.smart.tuyaconfig.base.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.GatewayChildAdapter;
import com.tuya.smart.tuyaconfig.base.adapter.SpacesItemDecoration;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.view.IAddChild;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddChildPresenter;
import unnamed.AppPreferences;

public class AddGWSubDevActivity extends BaseActivity implements IAddChild.IAddChildDevView, PageCloseEvent {

    private RecyclerView mRecyclerView;

    /**
     * Holds the same filtered list the adapter shows, in the same order, so a click position
     * indexes both.
     */
    private List<DeviceTypeBean> deviceList = new ArrayList<>();

    private AddChildPresenter mPresenter;

    private GatewayChildAdapter mAdapter;

    private String mGwId;

    /**
     * Set to one of the two GATEWAY_TYPE constants by initView; it stays 0 when there is no gwId
     * or no product data, and then updateList keeps no entries.
     */
    private int mGwType;

    /**
     * Internal tags for mGwType only; they are never tested against capability bits.
     */
    private static final int GATEWAY_TYPE_ZIGBEE = 0x1001;
    private static final int GATEWAY_TYPE_WIFI = 0x1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_add_child_dev);
        initTitle();
        // initView runs before initPresenter so mGwType is already set when updateList filters a
        // list.
        initView();
        initPresenter();
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter(){
        mPresenter = new AddChildPresenter(this, this);
        int capability = getIntent().getIntExtra("capability",0);
        // The capability extra defaults to 0 when absent; the resulting types arrive through
        // updateList.
        mPresenter.requestDeviceList(capability);

    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_device_type);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mAdapter = new GatewayChildAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new GatewayChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                childDevConfig(position);
            }
        });
        deviceList.addAll(Collections.<DeviceTypeBean>emptyList());
        mGwId = getIntent().getStringExtra("gwId");
        if (!TextUtils.isEmpty(mGwId)){
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mGwId);
            // Both class tests need bit 0x0001 set. Example: capability 0x1001 has bits 0x1000 and
            // 0x0001, giving ZIGBEE; 0x4001 fails the first test and gives WIFI; any other value,
            // such as 0x4000 without bit 0x0001, falls back to ZIGBEE.
            if (deviceBean!=null&&deviceBean.getProductBean()!=null){
                // the gateway's capability bits decide which sub-device types are offered
                if ((deviceBean.getProductBean().getCapability()&0x1000)>1&&(deviceBean.getProductBean().getCapability()&0x0001)==1){
                    mGwType = GATEWAY_TYPE_ZIGBEE;
                }else if ((deviceBean.getProductBean().getCapability()&0x4000)>1&&(deviceBean.getProductBean().getCapability()&0x0001)==1){
                    mGwType = GATEWAY_TYPE_WIFI;
                }else {
                    mGwType = GATEWAY_TYPE_ZIGBEE;
                }
            }
        }
    }

    private void initTitle() {
        initToolbar();
        setTitle(R.string.add_child_dev);
        setDisplayHomeAsUpEnabled();
    }

    public void childDevConfig(int position) {
        // A tap on a null entry is ignored.
        if (deviceList == null || deviceList.get(position) == null) {
            return;
        }
        // The JSON is written before the gateway-id check, so it is stored even when no pairing
        // screen opens.
        AppPreferences.set("device_type_config_json", JSONObject.toJSONString(deviceList.get(position).getDisplay()));
        if (!TextUtils.isEmpty(mGwId)){
            Intent intent = new Intent(AddGWSubDevActivity.this, DeviceGWSubConfigActivity.class);
            intent.putExtra("devid", mGwId);
            // Request 911 makes onActivityResult finish this screen whatever result code comes
            // back.
            startActivityForResult(intent, 911);
        }

    }

    @Override
    public void onEvent(PageCloseEventModel event) {
        finish();
    }

    @Override
    public void onDestroy() {
        // Balances the register call in onCreate.
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return AddGWSubDevActivity.class.getSimpleName();
    }

    @Override
    public void updateList(List<DeviceTypeBean> deviceTypes) {
        // An entry needs a non-empty icon and name, then must fit the gateway class: ZIGBEE needs
        // bit 0x1000 set and bit 0x01 clear, WIFI needs bit 0x4000 set and bit 0x01 clear. Example
        // with a ZIGBEE gateway: 0x1000 is kept, while 0x1001 and 0x4000 are dropped.
        List<DeviceTypeBean> data = new ArrayList<>();
        for(DeviceTypeBean bean: deviceTypes){
            if (bean !=null && !TextUtils.isEmpty(bean.getIcon())
                    && !TextUtils.isEmpty(bean.getName()))
                if (mGwType==GATEWAY_TYPE_ZIGBEE){
                    if ((bean.getCapability()& 0x1000)>1&&(bean.getCapability()& 0x01)<1){
                        data.add(bean);
                    }
                }else if (mGwType == GATEWAY_TYPE_WIFI){
                    if ((bean.getCapability()& 0x4000)>1&&(bean.getCapability()& 0x01)<1){
                        data.add(bean);
                    }
                }


        }
        // The adapter and deviceList receive the same filtered list so click positions line up.
        mAdapter.updateData(data);
        deviceList.clear();
        deviceList.addAll(data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 911) {
            finish();
        }
    }
}
