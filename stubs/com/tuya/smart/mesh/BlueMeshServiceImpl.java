// Stand-in for the Tuya mesh module's BlueMeshService implementation: written from its callers in this app.
// Its scan filter reads the advertisements of BleCloud's simulated air (BLE mesh and SIG mesh devices in pairing mode).
package com.tuya.smart.mesh;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.ble.api.BleConfigType;
import com.tuya.smart.ble.api.ScanDeviceBean;

import unnamed.BleScanner;
import unnamed.BlueMeshScanView;

public class BlueMeshServiceImpl extends BlueMeshService {
    @Override
    public IBlueMeshViewManager getBlueMeshViewManager(Activity activity) {
        return new BlueMeshScanView(activity);
    }

    @Override
    public Object getMeshPanelPresenter(Activity activity, String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && device.isSigMesh()) {
            return new unnamed.RNPanelPresenter(activity, devId);
        }
        return new unnamed.BlueMeshRnPresenter(activity, devId);
    }

    @Override
    public Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId) {
        com.tuya.smart.sdk.bean.DeviceBean device = com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device != null && device.isSigMesh()) {
            return new unnamed.SigMeshGroupPanelPresenter(activity, devId, groupId);
        }
        return new unnamed.BlueMeshGroupPanelPresenter(activity, devId, groupId);
    }

    @Override
    public Object getTYRCTMeshPanelPresenter(Activity activity, String devId) {
        return new unnamed.BleMeshDevicePresenter(activity, devId);
    }

    @Override
    public IBlueMeshMoreManager getBlueMeshMoreManager() {
        return MESH_MORE;
    }

    /** The mesh devices' settings page presenter; the mesh actions of the panels' modules are not served. */
    private static final IBlueMeshMoreManager MESH_MORE = new IBlueMeshMoreManager() {
        @Override
        public Object createMeshMorePresenter(android.content.Context context, android.content.Intent intent,
                                              com.tuya.smart.panel.base.view.IPanelMoreView view) {
            unnamed.MeshDeviceSettingsPresenter presenter = new unnamed.MeshDeviceSettingsPresenter(context, intent, view);
            presenter.initDevice();
            return presenter;
        }

        @Override
        public Object createMeshMoreView(android.content.Context context, android.content.Intent intent,
                                         com.tuya.smart.panel.base.view.IPanelMoreView view) {
            return createMeshMorePresenter(context, intent, view);
        }

        @Override
        public void requestMeshAction(String devId, String action, com.tuya.smart.sdk.api.IResultCallback callback) {
            callback.onError("", "MeshMoreManager not find");
        }

        @Override
        public void requestMeshActionWithArgs(String devId, String action, java.util.ArrayList<Object> args,
                                              com.tuya.smart.sdk.api.IResultCallback callback) {
            callback.onError("", "MeshMoreManager not find");
        }

        @Override
        public Object createMeshRnModule(com.facebook.react.bridge.ReactApplicationContext reactContext) {
            return null;
        }
    };

    @Override
    public void startMeshSearch() {
        BleScanner.getInstance().startScan();
    }

    @Override
    public void stopMeshSearch() {
        BleScanner.getInstance().stopScan();
    }

    @Override
    public String scanFiler(Bundle params) {
        byte[] record = params.getByteArray("key_scan_data");
        JSONObject tuya = BleCloud.parseScanRecord(record);
        int kind = tuya == null ? 0 : tuya.getIntValue("kind");
        if (kind != BleCloud.KIND_MESH && kind != BleCloud.KIND_SIG_MESH && kind != BleCloud.KIND_MESH_GW) {
            return null;
        }
        boolean sig = tuya.getIntValue("kind") == BleCloud.KIND_SIG_MESH;
        SearchDeviceBean found = new SearchDeviceBean();
        found.setMacAdress(params.getString("key_scan_address"));
        found.setScanRecord(record);
        found.setProductId(tuya.getString("productId"));
        found.setUuid(tuya.getString("uuid"));
        found.setVendorId(kind == BleCloud.KIND_MESH_GW ? SearchDeviceBean.VENDOR_GATEWAY : 0);
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setId(found.getMacAdress());
        bean.setName(params.getString("key_scan_dev_name"));
        bean.setProductId(tuya.getString("productId"));
        bean.setProviderName(BleConfigType.PROVIDER_MESH.getType());
        bean.setConfigType(kind == BleCloud.KIND_MESH_GW ? BleConfigType.CONFIG_TYPE_SINGLE.getType()
                : sig ? BleConfigType.CONFIG_TYPE_SIG_TOGETHER.getType() : BleConfigType.CONFIG_TYPE_TOGETHER.getType());
        bean.setData(JSONObject.toJSONString(found));
        return JSONObject.toJSONString(bean);
    }
}
