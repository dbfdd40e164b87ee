/*
 * Lists the devices found by a free scan, passed in as JSON intent extras, and lets the user
 * activate each one. Tapping an item calls a presenter method chosen by the item's device type and
 * config status. Child screens return under request codes 2046 to 2049, and onActivityResult hands
 * each outcome to the presenter. The presenter reports back through updateDeviceConfigStatus,
 * which marks items and rebinds the adapter. A done menu appears once the presenter holds an
 * activated device, and a PageCloseEvent from the SDK event bus closes the screen.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.FreeScanAllDeviceConfigAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IFreeScanConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.BeanJsonConverter;
import unnamed.FreeScanConfigPresenter;
import unnamed.TypeToken;
import unnamed.LoadingDialogs;

public class FreeScanAllDeviceConfigActivity extends BaseActivity implements IFreeScanConfigView, PageCloseEvent {

    private RecyclerView mRecyclerView;
    private FreeScanAllDeviceConfigAdapter mAdapter;
    private FreeScanConfigPresenter mPresenter;
    /**
     * Set once the done menu is added, so updateDeviceConfigStatus does not add it again.
     */
    private boolean isMenuVisible;

    private static final String TAG = "FreeScanAllDeviceConfigActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config_activity_free_scan_all_device_config);

        // initAdapter must come before initView, which sets a listener on mAdapter, and
        // initPresenter must come before intData, which feeds the presenter.
        initAdapter();
        initView();

        initTitle();
        initPresenter();
        intData();
        // Receives PageCloseEventModel events until onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
    }

    private void initPresenter() {
        mPresenter = new FreeScanConfigPresenter(this, this);

    }

    @SuppressLint("JavaChineseString")
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.config_recycleView_device_more);
        mAdapter.setOnActivateListener(new FreeScanAllDeviceConfigAdapter.OnItemActivateClickListener() {
            @Override
            public void onItemActivate(View v, int position) {
                // Items are looked up in the presenter's list by adapter position; intData and
                // updateDeviceConfigStatus give the adapter that same list, so positions line up.
                // A position past the end throws.
                List<DeviceScanConfigBean> scanConfigs = mPresenter.getScanConfigBeans();
                if (scanConfigs == null) {
                    return;
                }
                DeviceScanConfigBean scanConfigBean = scanConfigs.get(position);
                if (scanConfigBean == null) {
                    return;
                }
                // Items not yet at status 4099 are routed by device type: type 1 binds directly
                // behind a full-page loading dialog, types 3, 2, 6 and 4 open their own config
                // screens, and types 5 or 7 open mesh config. Any other type does nothing.
                if (scanConfigBean.getConfigStatus() != 4099) {
                    if (scanConfigBean.getDeviceType() == 1) {
                        LoadingDialogs.showFullPageLoading(FreeScanAllDeviceConfigActivity.this, R.string.loading);
                        mPresenter.bindNewDevice(scanConfigBean);
                    } else if (scanConfigBean.getDeviceType() == 3) {
                        mPresenter.openBindActivity(scanConfigBean);
                    } else if (scanConfigBean.getDeviceType() == 2) {
                        mPresenter.openSingleBleConfig(scanConfigBean);
                    } else if (scanConfigBean.getDeviceType() == 6) {
                        mPresenter.openWifiBleConfig(scanConfigBean);
                    } else if (scanConfigBean.getDeviceType() == 5 ||
                            scanConfigBean.getDeviceType() == 7) {
                        // Type 5 uses "bluemesh" and type 7 uses "sigmesh". Status 4097 opens
                        // plain mesh config, and any other status opens the variant with extra
                        // data. Example: type 7 at status 4098 calls openMeshConfigWithExtra(bean,
                        // "sigmesh").
                        String meshType = "bluemesh";
                        if (scanConfigBean.getDeviceType() == 7) {
                            meshType = "sigmesh";
                        }
                        if (scanConfigBean.getConfigStatus() == 4097) {
                            mPresenter.openMeshConfig(scanConfigBean, meshType);
                        } else {
                            mPresenter.openMeshConfigWithExtra(scanConfigBean, meshType);
                        }
                    } else if (scanConfigBean.getDeviceType() == 4) {
                        mPresenter.openMeshGwConfig(scanConfigBean);
                    }
                } else if (scanConfigBean.getDeviceType() == 5) {
                    mPresenter.openMeshConfigWithExtra(scanConfigBean, "bluemesh");
                } else if (scanConfigBean.getDeviceType() == 7) {
                    mPresenter.openMeshConfigWithExtra(scanConfigBean, "sigmesh");
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.all_dev));
        setDisplayHomeAsUpEnabled();
    }

    private void setMenuVisible() {
        setMenu(R.menu.config_toolbar_top_action_done, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        isMenuVisible = true;
    }

    private void initAdapter() {
        mAdapter = new FreeScanAllDeviceConfigAdapter(this);
    }

    private void intData() {
        // When parsing yields null the step is skipped, so without a device list the screen stays
        // empty.
        String allDevicesJsonStr = getIntent().getStringExtra("allDevices");
        // parse data
        List<DeviceScanConfigBean> scanConfigBeans = new BeanJsonConverter().fromJson(allDevicesJsonStr,
                new TypeToken<ArrayList<DeviceScanConfigBean>>() {
                }.getType());
        if (scanConfigBeans != null) {
            // The same list goes to the adapter for display and to the presenter for lookups on
            // tap.
            mAdapter.setData(scanConfigBeans);
            mPresenter.addScanConfigs(scanConfigBeans);
        }

        String activedSuccessDevicesJsonStr = getIntent().getStringExtra("activedSuccessDevs");
        List<DeviceBean> activedDevices = new BeanJsonConverter().fromJson(activedSuccessDevicesJsonStr,
                new TypeToken<ArrayList<DeviceBean>>() {
                }.getType());
        // Devices already activated before this screen opened show the done menu at once.
        if (activedDevices != null && activedDevices.size() > 0) {
            mPresenter.addDevices(activedDevices);
            setMenuVisible();
        }

    }

    @Override
    public void updateDeviceConfigStatus(String deviceConfigId, boolean isSuccess) {
        // Closes the loading dialog opened for type 1 binds, whatever the outcome.
        LoadingDialogs.dismissFullPageLoading();

        List<DeviceScanConfigBean> scanConfigBeans = mPresenter.getScanConfigBeans();
        if (scanConfigBeans != null && scanConfigBeans.size() > 0) {
            for (DeviceScanConfigBean scanConfigBean : scanConfigBeans) {
                // Every item whose config id matches is updated, not only the first, and
                // TextUtils.equals treats two nulls as equal. Success sets 4099 and failure sets
                // 4098.
                if (TextUtils.equals(scanConfigBean.getDeviceConfigId(), deviceConfigId)) {
                    scanConfigBean.setConfigStatus(isSuccess ? 4099 : 4098);
                }
            }
            mAdapter.setData(scanConfigBeans);
        }
        // 第一个设备配网成功的时候，要设置开启完成按钮
        if (!isMenuVisible) {
            List<DeviceBean> deviceBeans = mPresenter.getDevices();
            if (deviceBeans != null && deviceBeans.size() > 0) {
                setMenuVisible();
            }
        }
    }

    @Override
    public void updateDeviceName(String devId, String name) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    public void updateBlueMeshSubDevicesResult(boolean isSuccess, String id, int errorCode, int total) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent returns early, so the presenter hears nothing and the item keeps
        // its status.
        switch (requestCode) {
            case 2047:
                if (data == null) {
                    return;
                }
                String uuid = data.getStringExtra("key_uuid");
                String deviceId = data.getStringExtra("key_deviceId");
                String name = data.getStringExtra("key_deviceName");
                // A non-empty device ID counts as success with the returned uuid and name;
                // otherwise failure is reported with an empty ID and name but the same uuid.
                if (!TextUtils.isEmpty(deviceId)) {
                    mPresenter.onSingleDeviceResult(uuid, deviceId, name, true);
                } else {
                    mPresenter.onSingleDeviceResult(uuid, "", "", false);
                }
                break;
            case 2046:
                if (data == null) {
                    return;
                }
                String deviceConfigId = data.getStringExtra("configId");
                // configStatus defaults to false, so a result without it counts as failure.
                boolean isSuccess = data.getBooleanExtra("configStatus", false);
                mPresenter.onConfigResult(deviceConfigId, isSuccess);
                break;
            case 2048:
                // when the config finish for sub mesh device
                if (data == null) {
                    return;
                }
                String jsonSuccessData = data.getStringExtra("success_data");
                // success_data holds a JSON array of strings, which is passed to the presenter
                // with config_id and the raw config_data string.
                List<String> successDataList = JSONObject.parseArray(jsonSuccessData, String.class);
                // get back data
                String backData = data.getStringExtra("config_data");
                L.d(TAG, "sub mesh config finish ");
                String configId = data.getStringExtra("config_id");
                L.d(TAG, "id：" + configId);
                L.d(TAG, "successDataList：" + successDataList);
                L.d(TAG, "backData：" + backData);
                mPresenter.onDevicesSelected(configId, successDataList, backData);
                break;
            case 2049:
                if (data == null) {
                    return;
                }
                String devId = data.getStringExtra("devId");
                String configIdStr = data.getStringExtra("config_id");
                // Success needs both RESULT_OK and a non-empty devId; any other combination
                // reports failure for the same config id.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    // 配网成功
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onBleDeviceResult(configIdStr, devId, "", true);
                    } else {
                        mPresenter.onBleDeviceResult(configIdStr, devId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    // 配网失败
                    mPresenter.onBleDeviceResult(configIdStr, devId, "", false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(PageCloseEventModel eventBean) {
        finish();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
