// Stand-in for the Tuya mesh SDK's mesh client (TuyaHomeSdk.getTuyaBlueMeshClient()): written from its callers in this app.
// A search hears the BLE mesh and SIG mesh devices in pairing mode of BleCloud's simulated air, with Bluetooth on.
package com.tuya.smart.android.blemesh;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshSearchListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.blescan.ScanLeBean;

public class TuyaBlueMeshClient {
    private static final TuyaBlueMeshClient INSTANCE = new TuyaBlueMeshClient();

    private Handler handler;

    public static TuyaBlueMeshClient get() {
        return INSTANCE;
    }

    /** The mesh devices in pairing mode heard now (SIG mesh ones as SigMeshSearchDeviceBean). */
    public static java.util.List<SearchDeviceBean> heard() {
        java.util.List<SearchDeviceBean> found = new java.util.ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return found;
        }
        for (ScanLeBean bean : BleCloud.get().advertisements()) {
            JSONObject tuya = BleCloud.parseScanRecord(bean.scanRecord);
            int kind = tuya == null ? 0 : tuya.getIntValue("kind");
            if (kind == BleCloud.KIND_MESH || kind == BleCloud.KIND_SIG_MESH || kind == BleCloud.KIND_MESH_GW) {
                SearchDeviceBean device = kind == BleCloud.KIND_SIG_MESH ? new SigMeshSearchDeviceBean() : new SearchDeviceBean();
                device.setMacAdress(bean.address);
                device.setScanRecord(bean.scanRecord);
                device.setProductId(tuya.getString("productId"));
                device.setUuid(tuya.getString("uuid"));
                device.setVendorId(kind == BleCloud.KIND_MESH_GW ? SearchDeviceBean.VENDOR_GATEWAY : 0);
                found.add(device);
            }
        }
        return found;
    }

    /** Searches for the given time: each device heard, then the end. */
    public void startSearch(long timeoutMs, final ITuyaBlueMeshSearchListener listener) {
        stopSearch();
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SearchDeviceBean device : heard()) {
                    listener.onSearched(device);
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSearchFinish();
            }
        }, timeoutMs);
    }

    public void stopSearch() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /** Creates a mesh network (SIG mesh when sig) in the home. */
    public void createBlueMesh(final long homeId, final String name, final boolean sig,
                               final com.tuya.smart.home.sdk.callback.ITuyaResultCallback<com.tuya.smart.sdk.bean.BlueMeshBean> callback) {
        com.tuya.smart.android.network.cloud.TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                JSONObject mesh = BleCloud.get().createMesh(homeId, name, sig);
                callback.onSuccess(mesh.toJavaObject(sig ? com.tuya.smart.sdk.bean.SigMeshBean.class
                        : com.tuya.smart.sdk.bean.BlueMeshBean.class));
            }
        });
    }

    /** Lets go of the mesh connection (and any search). */
    public void stopClient() {
        stopSearch();
    }
}
