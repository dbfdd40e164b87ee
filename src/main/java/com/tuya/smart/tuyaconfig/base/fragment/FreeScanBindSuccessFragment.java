/*
 * Shows the devices bound by a free-scan setup and, when the user finishes, hands their ids back
 * to the activity that launched it. It reuses the base success fragment with
 * BindDeviceSuccessPresenter2, and updateDevList simply refills the adapter.
 * finishConfigDevsToRoom first routes to a mesh scan if the selected device is BLE mesh. For
 * config type 3 it clears the device cache. It then returns devType, configId, meshId and the id
 * list under SCAN_CONFIG_SUCCESS_BACK and finishes.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.base.bean.DevConfigFacadeBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BindDeviceSuccessPresenter2;
import unnamed.DeviceCache;
import unnamed.UrlRouter;

/**
 * 自由扫码配网成功返回成功界面
 */
public class FreeScanBindSuccessFragment extends BindDeviceSuccessFragment {

    /**
     * Result code passed to setResult so the caller can tell this outcome apart from other
     * results.
     */
    public static final int SCAN_CONFIG_SUCCESS_BACK = 211002;

    @Override
    protected void initPresenter() {
        mPresenter = new BindDeviceSuccessPresenter2(mActivity, this);
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigFacadeBeanList) {
        mAdapter.setData(devConfigFacadeBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishConfigDevsToRoom() {
        // The routing below runs only when the adapter yields an item and the SDK resolves its
        // device as BLE mesh; otherwise this step is skipped silently.
        DevConfigFacadeBean devConfigFacadeBean = mAdapter.getDevConfigFacadeBeanCanUse();

        if (devConfigFacadeBean != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devConfigFacadeBean.getDevId());
            //蓝牙mesh设备配网完成后，需要跳转并扫描找到的蓝牙mesh产品
            if (deviceBean != null && deviceBean.isBleMesh()) {
                Bundle bundle = new Bundle();
                bundle.putString("action", "meshScan");
                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction", bundle));
            }
        }

        // These defaults stay when the activity has no intent; getStringExtra can still leave
        // configId null if the extra is absent.
        String configId = "";
        int devType = -1;
        if (mActivity.getIntent() != null)   {
            devType = mActivity.getIntent().getIntExtra("configType", -1);
            configId = mActivity.getIntent().getStringExtra("configId");
        }
        // When configType is 3, both the gateway list and the found-device list in DeviceCache are
        // emptied.
        if (devType == 3) {
            DeviceCache.getInstance().clearGatewayDevices();
            DeviceCache.getInstance().clearFoundDevices();
        }
        List<DevConfigFacadeBean> devConfigFacadeBeanList = mAdapter.getData();
        // With no devices the activity finishes without setting any result.
        if (devConfigFacadeBeanList == null || devConfigFacadeBeanList.size() == 0) {
            finishActivity();
            return;
        }
        // If the fragment is detached, nothing is returned and the activity is not finished here.
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("devType", devType);
            intent.putExtra("configId", configId);
            ArrayList<String> devIdList = new ArrayList<>();
            String uuid = "";
            // meshId comes from the first device only, and only when it is a ZigBee sub-device;
            // otherwise an empty string is sent.
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devConfigFacadeBeanList.get(0).getDevId());
            if (deviceBean != null && deviceBean.isZigBeeSubDev()) {
                uuid = deviceBean.getMeshId();
            }
            for (DevConfigFacadeBean bean : devConfigFacadeBeanList) {
                devIdList.add(bean.getDevId());
            }
            intent.putExtra("meshId", uuid);
            intent.putStringArrayListExtra("config_success_id_list", devIdList);
            getActivity().setResult(SCAN_CONFIG_SUCCESS_BACK, intent);
            finishActivity();
        }
    }
}
