/*
 * Manual add-device catalogue: a left list of category names and a right three-column grid of
 * device types for the selected category. After the activity is created it builds the presenter,
 * reads the parent product id from the launching intent and runs a load chain: histories (skipped
 * when a parent id is given), then getHistoriesList stores them and requests devices, then
 * getDevicesList fills the mStrings, listSparseArray and mDeviceBeans lists that the two adapters
 * were built with. Tapping a category syncs both adapters; tapping a device either goes through
 * gateway selection or starts configuration, and logs a stat event.
 */
package com.tuya.smart.tuyaconfig.base.tynetall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBean;
import com.tuya.smart.tuyaconfig.base.bean.DeviceTypeBeanWrapper;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.tuyaconfig.base.tynetall.interfaces.IHandClickCallBack;
import com.tuya.smart.tuyaconfig.base.tynetall.view.IConfigAllNetView;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BeanJsonConverter;
import unnamed.JsonConvertException;
import unnamed.TypeToken;
import unnamed.StatEventTracker;
import unnamed.DeviceTypePresenter;
import unnamed.ConfigAllNetPresenter;
import unnamed.GatewayChooseHelper;
import unnamed.LoadingDialogs;
import unnamed.ToastUtils;
import unnamed.AppPreferences;

public class ConfigAllLeftFragment extends BaseFragment implements IHandClickCallBack, IConfigAllNetView {
    private static final String TAG = "ConfigAllLeftFragment";

    private Context mContext;
    /**
     * Maps each left-list index to that category's device types; keys run 0..n-1 in the same order
     * as mStrings.
     */
    private SparseArray<List<DeviceTypeBean>> listSparseArray;
    /**
     * Items of the category at key 0, refilled after each load.
     */
    private List<DeviceTypeBean> mDeviceBeans;
    private RecyclerView config_all_dms_rv_left;
    private RecyclerView config_all_dms_rv_right;
    /**
     * Category names for the left list, index-aligned with listSparseArray.
     */
    private List<String> mStrings;
    private ConfigAllHandLeftAdapter configAllHandLeftAdapter;
    private ConfigAllHandRightAdapter configAllHandRightAdapter;
    /**
     * Last left index tapped; names the category in the stat event and stays 0 until a tap.
     */
    private int mLeftPossition = 0;
    private LinearLayoutManager linearLayoutManager;
    private ConfigAllNetPresenter configAllNetPresenter;
    /**
     * Last device type with capability 4097 seen by a load; kept across loads, null until one is
     * found, and passed to the no-gateway dialog for capability 4096 items.
     */
    private DeviceTypeBeanWrapper gatewayTypeBean;
    /**
     * Same as gatewayTypeBean but for capability 16385, used for capability 16384 items.
     */
    private DeviceTypeBeanWrapper gateway433TypeBean;
    private ArrayList<DeviceTypeBean> mHistoryList;
    /**
     * Parent product id from the intent's pid extra; when present, history is skipped and the id
     * is passed to device loading.
     */
    private String parentPid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        return initView(inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first: it creates the presenter and the lists that initHistoryData and
        // initAdapter use.
        initData();
        initHistoryData();
        initAdapter();
    }

    private void initHistoryData() {
        // getErrMsg dismisses this dialog when a load step reports an error.
        LoadingDialogs.showFullPageLoading(mContext, R.string.loading);
        if (TextUtils.isEmpty(parentPid)) {
            configAllNetPresenter.loadHistories();
        } else {
            // With a parent id, history is bypassed by feeding an empty list straight into the
            // next step, which then loads devices for that id.
            getHistoriesList(new ArrayList<DeviceTypeBean>());
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_config_all_left, container, false);
        config_all_dms_rv_left = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_left);
        config_all_dms_rv_right = (RecyclerView) view.findViewById(R.id.config_all_dms_rv_right);
        linearLayoutManager = new LinearLayoutManager(mContext);
        config_all_dms_rv_left.setLayoutManager(linearLayoutManager);
        config_all_dms_rv_right.setLayoutManager(new GridLayoutManager(mContext, 3));
        return view;
    }

    private void initData() {
        configAllNetPresenter = new ConfigAllNetPresenter(mContext, this);
        mStrings = new ArrayList<>();
        mDeviceBeans = new ArrayList<>();
        listSparseArray = new SparseArray<>();

        // Null when the launching intent has no pid extra, which selects the history-first path.
        this.parentPid = getActivity().getIntent().getStringExtra("pid");

    }

    private void initAdapter() {
        configAllHandLeftAdapter = new ConfigAllHandLeftAdapter(mContext, mStrings, this);
        config_all_dms_rv_left.setAdapter(configAllHandLeftAdapter);
        configAllHandRightAdapter = new ConfigAllHandRightAdapter(mContext, mDeviceBeans, listSparseArray, this);
        config_all_dms_rv_right.setAdapter(configAllHandRightAdapter);
    }

    @Override
    public void getHistoriesList(ArrayList<DeviceTypeBean> arrayList) {
        this.mHistoryList = arrayList;
        // Devices are requested only after history is stored, because getDevicesList reads
        // mHistoryList.
        configAllNetPresenter.loadDevices(parentPid);
    }

    /*
     * 获取设备分类列表（左侧分组名、右侧设备列表）
     */
    @Override
    public void getDevicesList(ArrayList<Map> devicesList) {
        // Null or empty input leaves the previous lists and views untouched.
        if (devicesList == null || devicesList.isEmpty()) {
            return;
        }
        // Cleared in place so a second load replaces, rather than appends to, the first.
        listSparseArray.clear();
        mDeviceBeans.clear();
        mStrings.clear();

        //历史记录
        if (!mHistoryList.isEmpty()) {
            // The header is added before filtering, so a history made only of capability 16384
            // entries still yields a category at index 0 with an empty list.
            mStrings.add(getString(R.string.tuyaconfig_add_history));

            // remove entries with capability 16384 from the history
            Iterator<DeviceTypeBean> iterator = mHistoryList.iterator();
            while (iterator.hasNext()) {
                DeviceTypeBean deviceTypeBean = iterator.next();
                if (deviceTypeBean.getCapability() == 16384) {
                    iterator.remove();
                }
            }
            // History takes key 0, matching its header at index 0 of mStrings.
            listSparseArray.put(0, mHistoryList);
        }

        for (int i = 0; i < devicesList.size(); i++) {
            // Each map's keys are category names and its values JSON arrays of device types, so
            // one response entry can yield several categories.
            Iterator<Map.Entry<String, JSONArray>> iterator = devicesList.get(i).entrySet().iterator();
            while (iterator.hasNext()) {
                try {
                    Map.Entry<String, JSONArray> next = iterator.next();
                    String key = next.getKey();
                    JSONArray value = next.getValue();
                    List<DeviceTypeBean> deviceTypeBeanList = new BeanJsonConverter().fromJson(value.toString(), new TypeToken<List<DeviceTypeBean>>() {
                    }.getType());

                    // Capability 16384 types are removed from every category, as they were from
                    // history.
                    for (Iterator<DeviceTypeBean> beanIterator = deviceTypeBeanList.iterator(); beanIterator.hasNext(); ) {
                        DeviceTypeBean deviceTypeBean = beanIterator.next();
                        if (deviceTypeBean != null && deviceTypeBean.getCapability() == 16384) {
                            beanIterator.remove();
                        }
                    }

                    // Categories left empty after filtering get neither a name nor a key, so
                    // indices stay aligned.
                    if (!deviceTypeBeanList.isEmpty()) {
                        mStrings.add(key);

                        // Using the current size as key keeps keys contiguous: with history
                        // present the first category gets key 1 and name index 1; without history
                        // it gets key 0.
                        int j = listSparseArray.size();
                        listSparseArray.put(j, deviceTypeBeanList);
                        for (DeviceTypeBean deviceTypeBean : deviceTypeBeanList) {
                            if (deviceTypeBean != null) {
                                // Every bean is checked and a later match overwrites an earlier
                                // one, so the last capability 4097 type wins; the same holds for
                                // 16385 below.
                                if (deviceTypeBean.getCapability() == 4097) {
                                    gatewayTypeBean = new DeviceTypeBeanWrapper(deviceTypeBean);
                                }
                                if (deviceTypeBean.getCapability() == 16385) {
                                    gateway433TypeBean = new DeviceTypeBeanWrapper(deviceTypeBean);
                                }
                            }
                        }
                    }
                } catch (JsonConvertException e) {
                    // A category whose JSON fails to convert is skipped and the loop goes on with
                    // the next entry.
                    e.printStackTrace();
                }
            }
        }

        // With exactly one category the left column is hidden, as there is nothing to switch
        // between; with zero or several it stays visible.
        if (mStrings.size() == 1) {
            config_all_dms_rv_left.setVisibility(View.GONE);
        } else {
            config_all_dms_rv_left.setVisibility(View.VISIBLE);
            configAllHandLeftAdapter.notifyDataSetChanged();
        }

        if (listSparseArray.size() != 0) {
            // The grid starts on key 0: history when present, otherwise the first category.
            mDeviceBeans.addAll(listSparseArray.get(0));
        }
        configAllHandRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void getErrMsg(String errInfo) {
        ToastUtils.showToast(mContext, errInfo);
        if (LoadingDialogs.isFullPageLoadingShowing()) {
            LoadingDialogs.dismissFullPageLoading();
        }
    }

    @Override
    public void leftClick(int posstion) {
        // The same index drives both adapters, since left names and sparse-array keys share
        // indices.
        configAllHandLeftAdapter.setCheckedPosition(posstion);
        //center
        moveToCenter(posstion);
        configAllHandRightAdapter.setCheckedPosition(posstion);
        mLeftPossition = posstion;
    }

    @Override
    public void rightClick(DeviceTypeBean deviceTypeBeanWrapper) {
        DeviceTypeBeanWrapper typeBeanWrapper = new DeviceTypeBeanWrapper(deviceTypeBeanWrapper);
        // Capability 4096 needs a gateway: the type's display data is saved as JSON under
        // device_type_config_json, then gateway selection opens if one exists, or a dialog offers
        // the 4097 type found during loading.
        if (typeBeanWrapper.getTypeBean().getCapability() == 4096) {
            AppPreferences.set("device_type_config_json", JSONObject.toJSONString(typeBeanWrapper.getTypeBean().getDisplay()));
            if (configAllNetPresenter.hasGateway()) {
                configAllNetPresenter.openGatewayChoose(mContext, 4096L);
            } else {
                configAllNetPresenter.showNoGatewayDialog(mContext, gatewayTypeBean);
            }

        } else if (typeBeanWrapper.getTypeBean().getCapability() == 16384) {
            // Capability 16384 follows the same path but checks isFamilyCapable and offers the
            // 16385 type.
            AppPreferences.set("device_type_config_json", JSONObject.toJSONString(typeBeanWrapper.getTypeBean().getDisplay()));
            if (configAllNetPresenter.isFamilyCapable()) {
                configAllNetPresenter.openGatewayChoose(mContext, 16384L);
            } else {
                configAllNetPresenter.showNoGatewayDialog(mContext, gateway433TypeBean);
            }
        } else {
            // Any other capability starts configuration directly.
            DeviceTypePresenter.startConfigActivity(mContext, typeBeanWrapper);
        }


        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        Map<String, Object> eventValues = new HashMap<>();
        // Stat fields come from the tapped bean; parent_name is the category at the last tapped
        // left index, or index 0 if none was tapped yet.
        eventValues.put("capability", deviceTypeBeanWrapper.getCapability());
        eventValues.put("category", deviceTypeBeanWrapper.getCategory());
        eventValues.put("name", deviceTypeBeanWrapper.getName());
        List<String> dmsTypeStr = mStrings;
        if (dmsTypeStr != null && dmsTypeStr.size() > 0) {
            eventValues.put("parent_name", mStrings.get(mLeftPossition));
        }
        statEventTracker.beginEvent(eventValues, "3ea258a845b3b71fcaf82834d5fa673e");
    }

    private void moveToCenter(int position) {
        // getChildAt takes an index among laid-out children, so the adapter position is offset by
        // the first visible position; a row not laid out gives null and no scroll.
        View childAt = config_all_dms_rv_left.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scrolls by the row's top minus half the list height, e.g. top 600 and height 800
            // scroll by 200, leaving the row's top at the centre.
            int y = (childAt.getTop() - (config_all_dms_rv_left.getHeight() / 2));
            config_all_dms_rv_left.smoothScrollBy(0, y);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void updateTypeList(List<DeviceTypeBeanWrapper> list) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 911 with result 1014 closes the host activity; other results are ignored.
        if (requestCode == 911) {
            if (resultCode == 1014) {
                getActivity().finish();
            }

        } else if (requestCode == 912) {
            if (resultCode == 1012) {
                // Request 912 with result 1012: the chosen gateway's device id from the result and
                // the host's launching intent go to GatewayChooseHelper before the host closes.
                GatewayChooseHelper.onGatewayChosen(getActivity().getIntent(), data.getStringExtra("extra_device_id"));
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter with the view; a new one is created only in onActivityCreated.
        configAllNetPresenter.onDestroy();
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showToast(mContext, str);
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
