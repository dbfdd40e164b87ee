/*
 * Lists the devices found by a scan, grouped into cards by config type, and starts pairing for the
 * card the user taps. The intent carries the scan results as JSON. They are decoded, handed to the
 * presenter and sorted into devList. The adapter reports two things: selection changes, which go
 * to updateData(bean), and add taps, which go to startConfig(position). Results come back through
 * onActivityResult, which trims devList and closes the page once nothing is left. onCreate must
 * run initView before initAdapter, and both initAdapter and initPresenter before initData, because
 * each later step reads fields the earlier one sets.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.adapter.ScanConfigFindDeviceAdapter;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.view.IScanFindConfigView;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.event.EventSender;
import com.tuyasmart.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BeanJsonConverter;
import unnamed.TypeToken;
import unnamed.ScanFindConfigPresenter;
import unnamed.LoadingDialogs;

/**
 * Passes itself to ScanFindConfigPresenter both as the context and as the IScanFindConfigView, so
 * the presenter drives the loading dialog and result handling through this activity.
 */
public class ScanConfigFindDeviceActivity extends BaseActivity implements IScanFindConfigView {

    private static final String TAG = "ScanConfigFindDeviceActivity";
    private ScanFindConfigPresenter mPresenter;
    /**
     * Each inner list is one card, and the adapter position indexes straight into this list. Most
     * methods read get(0) of every inner list to learn the card's type, so an inner list must
     * never stay empty. initData only adds non-empty lists, and the result handling removes a list
     * once it empties.
     */
    private List<List<DeviceScanConfigBean>> devList = new ArrayList<>();
    private ScanConfigFindDeviceAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_config_find_device);
        initToolbar();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    /**
     * The presenter must exist before initData, which calls replaceScanConfigs on it.
     */
    private void initPresenter() {
        mPresenter = new ScanFindConfigPresenter(this, this);
    }

    /**
     * With no intent, or JSON that decodes to null, devList stays empty and the adapter never
     * receives data.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String findScanBeansStr = intent.getStringExtra("scanFindBeansJson");
        List<DeviceScanConfigBean> deviceScanConfigBeans = new BeanJsonConverter()
            .fromJson(findScanBeansStr, new TypeToken<ArrayList<DeviceScanConfigBean>>() {
            }.getType());
        if (deviceScanConfigBeans != null) {
            mPresenter.replaceScanConfigs(deviceScanConfigBeans);

            List<DeviceScanConfigBean> ezConfigs = new ArrayList<>();
            List<DeviceScanConfigBean> apConfigs = new ArrayList<>();
            List<DeviceScanConfigBean> gwSubConfigs = new ArrayList<>();
            List<DeviceScanConfigBean> oldMeshGateway = new ArrayList<>();
            List<DeviceScanConfigBean> bleMeshGateway = new ArrayList<>();
            List<DeviceScanConfigBean> bleWifiDevices = new ArrayList<>();
            List<DeviceScanConfigBean> sigMeshDevices = new ArrayList<>();
            List<DeviceScanConfigBean> ycMeshDevices = new ArrayList<>();

            // Types 1 and 8 mark every bean selected, so the whole card is picked by default. The
            // other types get only their first bean selected further down. A bean whose type is
            // outside 1 to 8 matches no branch and is dropped from the display, though it was
            // still passed to replaceScanConfigs.
            for (DeviceScanConfigBean deviceScanConfigBean : deviceScanConfigBeans) {
                if (deviceScanConfigBean.getDeviceType() == 1) {
                    deviceScanConfigBean.setSelected(true);
                    ezConfigs.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 2) {
                    apConfigs.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 3) {
                    gwSubConfigs.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 4) {
                    oldMeshGateway.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 5) {
                    bleMeshGateway.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 6) {
                    bleWifiDevices.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 7) {
                    sigMeshDevices.add(deviceScanConfigBean);
                } else if (deviceScanConfigBean.getDeviceType() == 8) {
                    deviceScanConfigBean.setSelected(true);
                    ycMeshDevices.add(deviceScanConfigBean);
                }
            }
            //wifi配网内容，有就优先显示
            if (ezConfigs.size() > 0) {
                devList.add(ezConfigs);
            }
            if (apConfigs.size() > 0) {
                apConfigs.get(0).setSelected(true);
                devList.add(apConfigs);
            }
            //根据设备类型封装设备列表
            if (gwSubConfigs.size() > 0) {
                gwSubConfigs.get(0).setSelected(true);
                devList.add(gwSubConfigs);
            }
            if (oldMeshGateway.size() > 0) {
                oldMeshGateway.get(0).setSelected(true);
                devList.add(oldMeshGateway);
            }
            if (bleMeshGateway.size() > 0) {
                bleMeshGateway.get(0).setSelected(true);
                devList.add(bleMeshGateway);
            }

            if (bleWifiDevices.size() > 0) {
                bleWifiDevices.get(0).setSelected(true);
                devList.add(bleWifiDevices);
            }

            if (sigMeshDevices.size() > 0) {
                sigMeshDevices.get(0).setSelected(true);
                devList.add(sigMeshDevices);
            }
            //蓝牙mesh设备需要根据meshId进行区分
            if (ycMeshDevices.size() > 0) {
                // Groups the type-8 beans by meshId. Beans with no DeviceBean or an empty meshId
                // are left out of the map. If more than one meshId is found, each one becomes its
                // own card, in HashMap order. Otherwise the full ycMeshDevices list is added,
                // including the beans left out of the map. Example: beans with meshIds A, A and B
                // give two cards, [A, A] and [B]. Beans A, A and one with no DeviceBean give a
                // single card of all three.
                Map<String, List<DeviceScanConfigBean>> ycMeshInfoMap = new HashMap<>();
                for (DeviceScanConfigBean ycMeshBean : ycMeshDevices) {
                    DeviceBean deviceBean = ycMeshBean.getDeviceBean();
                    if (deviceBean != null) {
                        if (!TextUtils.isEmpty(deviceBean.getMeshId())) {
                            if (ycMeshInfoMap.containsKey(deviceBean.getMeshId())) {
                                ycMeshInfoMap.get(deviceBean.getMeshId()).add(ycMeshBean);
                            } else {
                                List<DeviceScanConfigBean> ycInfos = new ArrayList<>();
                                ycInfos.add(ycMeshBean);
                                ycMeshInfoMap.put(deviceBean.getMeshId(), ycInfos);
                            }
                        }

                    }

                }

                if (ycMeshInfoMap.size() > 1) {
                    for (String keyId : ycMeshInfoMap.keySet()) {
                        devList.add(ycMeshInfoMap.get(keyId));
                    }
                } else {
                    devList.add(ycMeshDevices);
                }
            }

            mAdapter.setData(devList);
        }
    }

    /**
     * Needs mRecyclerView from initView, otherwise the calls below throw a NullPointerException.
     */
    private void initAdapter() {
        mAdapter = new ScanConfigFindDeviceAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // ItemDecoration offsets are in pixels, so the gap is 17 px on every screen density.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(17));
        RecyclerViewUtils.setupRecyclerView(mRecyclerView);
        mAdapter.setOnDeviceAddSelectedListener(new ScanConfigFindDeviceAdapter.OnDeviceAddSelectedListener() {
            @Override
            public void onDeviceAddSelected(DeviceScanConfigBean deviceScanConfigBean) {
                updateData(deviceScanConfigBean);
            }
        });
        mAdapter.setOnDeviceAddListener(new ScanConfigFindDeviceAdapter.OnDeviceAddListener() {
            @Override
            public void onDeviceAdd(View view, int position) {
                startConfig(position);
            }
        });
    }

    /**
     * The first bean's type picks the branch, so every bean in a card is assumed to share that
     * type. Type 1 sends all selected beans in one batch call. Types 2, 3, 4, 6 and 5/7 call the
     * presenter once per selected bean. Type 8 sends one list of DeviceBeans.
     */
    private void startConfig(int position) {
        List<DeviceScanConfigBean> findConfigBeans = devList.get(position);
        if (findConfigBeans == null || findConfigBeans.size() == 0) {
            return;
        }

        if (findConfigBeans.get(0).getDeviceType() == 1) {
            if (mPresenter != null) {
                //如果为ez配网 需要批量传递
                List<String> configIdList = new ArrayList<>();
                List<DeviceBean> deviceBeans = new ArrayList<>();
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected() && configBean.getDeviceBean() != null) {
                        configIdList.add(configBean.getDeviceBean().getDevId());
                        deviceBeans.add(configBean.getDeviceBean());
                    }
                }
                if (configIdList.size() > 0) {
                    showLoading();
                    mPresenter.bindNewConfigDevices(configIdList, deviceBeans);
                }

            }
        } else if (findConfigBeans.get(0).getDeviceType() == 2) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected()) {
                        mPresenter.startSingleBleConfig(configBean);
                    }
                }

            }
        } else if (findConfigBeans.get(0).getDeviceType() == 3) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    // A gateway sub-device bean is skipped unless it carries gateway info, even
                    // when it is selected.
                    if (configBean != null && configBean.isSelected() && configBean.getGwInfoBean() != null) {
                        mPresenter.openDeviceBindPage(configBean);
                    }
                }
            }

        } else if (findConfigBeans.get(0).getDeviceType() == 4) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected()) {
                        mPresenter.openMeshGwDialogConfig(configBean);
                    }
                }
            }
        } else if (findConfigBeans.get(0).getDeviceType() == 5 || findConfigBeans.get(0).getDeviceType() == 7) {
            if (mPresenter != null) {
                // Example: a card whose first bean has type 7 uses "sigmesh"; type 5 uses
                // "bluemesh". A selected bean with status 4097 goes to openMeshDialogConfig, and
                // any other status, such as the 4098 set by onConfigFailure, goes to the WithExtra
                // variant.
                String meshActivatorType = findConfigBeans.get(0).getDeviceType() == 7 ? "sigmesh" : "bluemesh";
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected()) {
                        if (configBean.getConfigStatus() == 4097) {
                            mPresenter.openMeshDialogConfig(configBean, meshActivatorType);
                        } else {
                            mPresenter.openMeshDialogConfigWithExtra(configBean, meshActivatorType);
                        }

                    }
                }

            }
        } else if (findConfigBeans.get(0).getDeviceType() == 6) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected()) {
                        mPresenter.startWifiBleConfig(configBean);
                    }
                }
            }
        } else if (findConfigBeans.get(0).getDeviceType() == 8) {
            if (mPresenter != null) {
                // addActiveDevices is called even when no bean is selected, in which case it
                // receives an empty list.
                List<DeviceBean> deviceBeans = new ArrayList<>();
                for (DeviceScanConfigBean configBean : findConfigBeans) {
                    if (configBean != null && configBean.isSelected() && configBean.getDeviceBean() != null) {
                        deviceBeans.add(configBean.getDeviceBean());
                    }
                }
                mPresenter.addActiveDevices(deviceBeans);
            }
        }
    }

    /**
     * Applies a selection change from the adapter to every card of the same type. The bean whose
     * config id matches takes the incoming selected flag. For types other than 1 and 8, every
     * other bean is cleared, which makes those cards single-choice. Example: a type-2 card with A
     * selected and B not; selecting B sets B true and A false. For types 1 and 8 the other beans
     * keep their state, allowing multi-select.
     */
    private void updateData(DeviceScanConfigBean deviceScanConfigBean) {
        if (deviceScanConfigBean == null) {
            return;
        }

        for (List<DeviceScanConfigBean> deviceScanConfigBeansList : devList) {
            if (deviceScanConfigBeansList.get(0).getDeviceType() == deviceScanConfigBean.getDeviceType()) {
                for (DeviceScanConfigBean info : deviceScanConfigBeansList) {
                    if (TextUtils.equals(info.getDeviceConfigId(), deviceScanConfigBean.getDeviceConfigId())) {
                        info.setSelected(deviceScanConfigBean.isSelected());
                    } else {
                        if (info.getDeviceType() != 1 && info.getDeviceType() != 8) {
                            info.setSelected(false);
                        }
                    }
                }
            }
        }
        mAdapter.setData(devList);
    }

    /**
     * Applies the outcome of the 21011 result. A devType of -1 means the extra was absent. That
     * case, a null id list and an empty id list all leave devList unchanged. Iterator.remove is
     * used so cards can be dropped during the walk without a ConcurrentModificationException.
     */
    private void updateData(int devType, ArrayList<String> devIds, String configId, String mesh) {
        if (devType == -1) {
            return;
        }
        if (devIds == null) {
            return;
        }
        if (devIds.size() == 0) {
            return;
        }


        Iterator<List<DeviceScanConfigBean>> listIterator = devList.iterator();
        while (listIterator.hasNext()) {
            List<DeviceScanConfigBean> deviceScanConfigBeansList = listIterator.next();

            // An EZ card is removed whole only when the reported type is 1; its beans are not
            // matched against devIds.
            if (deviceScanConfigBeansList.get(0).getDeviceType() == 1) {
                if (deviceScanConfigBeansList.get(0).getDeviceType() == devType) {
                    listIterator.remove();
                }
            } else if (deviceScanConfigBeansList.get(0).getDeviceType() == 2
                || deviceScanConfigBeansList.get(0).getDeviceType() == 3
                || deviceScanConfigBeansList.get(0).getDeviceType() == 4
                || deviceScanConfigBeansList.get(0).getDeviceType() == 5
                || deviceScanConfigBeansList.get(0).getDeviceType() == 6
                || deviceScanConfigBeansList.get(0).getDeviceType() == 7) {
                // For types 2 to 7, the bean with the reported configId is removed from every such
                // card, whatever devType says. A card left with beans reselects its first one, so
                // the next tap has a target.
                Iterator<DeviceScanConfigBean> iterator = deviceScanConfigBeansList.iterator();
                while (iterator.hasNext()) {
                    DeviceScanConfigBean deviceScanConfigBean = iterator.next();
                    if (TextUtils.equals(deviceScanConfigBean.getDeviceConfigId(), configId)) {
                        iterator.remove();
                    }
                }

                if (deviceScanConfigBeansList.size() == 0) {
                    listIterator.remove();
                } else {
                    deviceScanConfigBeansList.get(0).setSelected(true);
                }



            }else if (deviceScanConfigBeansList.get(0).getDeviceType() == 8) {
                // Only the type-8 card whose meshId matches is handled; it assumes every bean in
                // that card has a DeviceBean. Example: a card with d1, d2 and d3, and success ids
                // [d1, d3], drops the card and asks the presenter to remove [d2].
                if (TextUtils.equals(deviceScanConfigBeansList.get(0).getDeviceBean().getMeshId(), mesh)) {
                    List<String> unConfigDevIds = new ArrayList<>();

                    for (DeviceScanConfigBean deviceScanConfigBean : deviceScanConfigBeansList) {
                        if (!devIds.contains(deviceScanConfigBean.getDeviceBean().getDevId())) {
                            unConfigDevIds.add(deviceScanConfigBean.getDeviceBean().getDevId());
                        }
                    }

                    listIterator.remove();

                    //自动删除未配网成功的设备
                    if (unConfigDevIds.size() > 0) {
                        mPresenter.removeDevices(unConfigDevIds);
                    }
                }
            }
        }

        // When the last card is gone, EventSender.closeBeforeActivity() is sent, then this page
        // finishes; otherwise the adapter is refreshed.
        if (devList.size() == 0) {
            EventSender.closeBeforeActivity();
            finish();
        } else {
            mAdapter.setData(devList);
        }
    }
    
    
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_devs);
    }



    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ty_activator_scaned_devices);
        setDisplayHomeAsUpEnabled();
    }

    /**
     * Adds mSpace to the left, right and bottom of each card, and to the top only for adapter
     * position 0. The gap between two cards is therefore one mSpace, not two.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }
    }

    /**
     * Marks every bean in every card of the given type with status 4098. For types 5 and 7,
     * startConfig then routes those beans to openMeshDialogConfigWithExtra.
     */
    public void onConfigFailure(int deviceType) {
        if (devList == null || devList.size() == 0) {
            return;
        }
        for (List<DeviceScanConfigBean> deviceScanConfigBeans : devList) {
            if (deviceScanConfigBeans.get(0).getDeviceType() == deviceType) {
                for (DeviceScanConfigBean deviceScanConfigBean : deviceScanConfigBeans) {
                    deviceScanConfigBean.setConfigStatus(4098);
                }

            }
        }

        mAdapter.setData(devList);

    }

    /**
     * Dispatches on the request code of the page that returned. Every branch ignores a null data
     * intent, and request codes not listed here are ignored too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21011) {
            if (data == null) {
                return;
            }
            int devType = data.getIntExtra("devType", -1);
            String mesh = data.getStringExtra("meshId");
            updateData(devType, data.getStringArrayListExtra("config_success_id_list"), data.getStringExtra("configId"), mesh);
        } else if (requestCode == 2046) {
            if (data == null) {
                return;
            }
            String configId = data.getStringExtra("configId");
            boolean isConfigSuccess = data.getBooleanExtra("configStatus", false);
            mPresenter.handleConfigResult(configId, isConfigSuccess);
        } else if (requestCode == 2047) {
            if (data == null) {
                return;
            }
            String configId = data.getStringExtra("key_uuid");

            String deviceId = data.getStringExtra("key_deviceId");
            String deviceName = data.getStringExtra("key_deviceName");

            // For request code 2047, success is judged only by a non-empty device id, not by
            // resultCode. A failure passes empty strings for the id and the name.
            if (!TextUtils.isEmpty(deviceId)) {
                mPresenter.handleSingleDeviceResult(configId, deviceId, deviceName, true);
            } else {
                mPresenter.handleSingleDeviceResult(configId, "", "", false);
            }

        }  else if (requestCode == 2048) {
            if (data == null) {
                return;
            }
            // success_data is read as a JSON array of id strings, and config_data is passed on as
            // an unparsed string.
            List<String> successIdsList = JSONObject.parseArray(data.getStringExtra("success_data"), String.class);
            String configBackInfo = data.getStringExtra("config_data");
            String configId = data.getStringExtra("config_id");
            L.d(TAG, "sub mesh config finish ");
            L.d(TAG, "id：" + configId);
            L.d(TAG, "successDataList：" + successIdsList);
            L.d(TAG, "backData：" + configBackInfo);

            mPresenter.updateFoundDevices(configId, successIdsList, configBackInfo);

        } else if (requestCode == 2049) {
            if (data == null) {
                return;
            }
            String devId = data.getStringExtra("devId");
            String configId = data.getStringExtra("config_id");


            // For request code 2049, success requires both RESULT_OK and a non-empty devId. Every
            // other case reports a failure with whatever devId came back.
            if (resultCode == Activity.RESULT_OK) {
                L.d(TAG, "config success devId：" + devId);
                if (!TextUtils.isEmpty(devId)) {
                    mPresenter.handleSingleDeviceBindResult(configId, devId, "", true);
                } else {
                    mPresenter.handleSingleDeviceBindResult(configId, devId, "", false);
                }
            } else {
                L.d(TAG, "config fail");
                mPresenter.handleSingleDeviceBindResult(configId, devId, "", false);
            }
        }
    }

    @Override
    public void showLoading() {
        LoadingDialogs.showFullPageLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    /**
     * Cleans up after the framework teardown, using devList as it stands at destroy time.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHasBindDevs();
    }

    /**
     * Type-8 cards still in devList were not cleared by a 21011 result, so their device ids are
     * sent to removeDevices. runResult is created once, outside the loop. Each call therefore
     * carries every id gathered so far. Example: cards [a, b] and [c] give calls with [a, b] and
     * then [a, b, c]. Each bean is assumed to have a DeviceBean.
     */
    private void removeHasBindDevs() {
        if (devList == null || devList.size() == 0) {
            return;
        }

        Iterator<List<DeviceScanConfigBean>> listIterator = devList.iterator();

        List<String> runResult = new ArrayList<>();
        while (listIterator.hasNext()) {
            List<DeviceScanConfigBean> subDevList = listIterator.next();
            if (subDevList.get(0).getDeviceType() == 8) {
                for (DeviceScanConfigBean subDevs : subDevList) {
                    runResult.add(subDevs.getDeviceBean().getDevId());
                }

                if (runResult.size() > 0) {
                    mPresenter.removeDevices(runResult);
                }
            }
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
