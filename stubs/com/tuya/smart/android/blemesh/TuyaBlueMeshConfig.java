// Stand-in for the Tuya mesh SDK's activators (TuyaHomeSdk.getTuyaBlueMeshConfig()): written from its callers in this app.
// The local activator joins each found device (still in pairing mode nearby) to the mesh, one after the other; the
// Wi-Fi activator hands a mesh gateway the Wi-Fi and joins it when the password is the network's.
package com.tuya.smart.android.blemesh;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;
import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simulates mesh activation on the main looper: device i of the copied list joins after JOIN_MS ×
 * (i + 1) and onFinish follows one step later, so three devices join at 1, 2 and 3 s and finish
 * comes at 4 s.
 */
public class TuyaBlueMeshConfig {
    /** How long one device takes to join. */
    static final long JOIN_MS = 1000;

    private static final TuyaBlueMeshConfig INSTANCE = new TuyaBlueMeshConfig();

    public static TuyaBlueMeshConfig get() {
        return INSTANCE;
    }

    public ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new Activator(builder, false);
    }

    public ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder) {
        return new Activator(builder, true);
    }

    private static final class Activator implements ITuyaBlueMeshActivator {
        private final TuyaBlueMeshActivatorBuilder builder;
        private final boolean wifi;
        private final Handler handler = new Handler(Looper.getMainLooper());

        Activator(TuyaBlueMeshActivatorBuilder builder, boolean wifi) {
            this.builder = builder;
            this.wifi = wifi;
        }

        @Override
        public void startActivator() {
            final List<SearchDeviceBean> devices = new ArrayList<>(builder.searchDeviceBeans);
            for (int i = 0; i < devices.size(); i++) {
                final SearchDeviceBean device = devices.get(i);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        join(device);
                    }
                }, JOIN_MS * (i + 1));
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    builder.listener.onFinish();
                }
            }, JOIN_MS * (devices.size() + 1));
        }

        private void join(SearchDeviceBean device) {
            JSONObject nearby = BleCloud.get().nearbyDevice(device.getMacAdress());
            // A device gone from the simulated air, or a gateway whose Wi-Fi check fails, ends as
            // a timeout for that MAC; later devices still run.
            if (nearby == null || wifi && !PairingCloud.get().joinsWifi(builder.wifiSsid, builder.wifiPassword)) {
                builder.listener.onError(device.getMacAdress(), PairingCloud.ERROR_TIMEOUT, "The device did not answer");
                return;
            }
            BleCloud.get().paired(device.getMacAdress());
            String meshId = builder.blueMeshBean.getMeshId();
            Map<String, Object> extra = new HashMap<>();
            extra.put("meshId", meshId);
            extra.put("nodeId", BleCloud.get().nextNodeId(meshId));
            extra.put("isLocalOnline", true); // heard over the mesh
            extra.put("bleType", wifi ? "meshgw" : builder.blueMeshBean instanceof SigMeshBean ? "sigmesh" : "mesh");
            JSONObject bean = PairingCloud.get().activate(builder.homeId, nearby.getString("productId"),
                    nearby.getString("uuid"), extra);
            builder.listener.onSuccess(device.getMacAdress(),
                    TuyaHomeSdk.getDataInstance().getDeviceBean(bean.getString("devId")));
        }

        @Override
        public void stopActivator() {
            // Drops every pending join and the onFinish, so a stopped activator never reports
            // finish.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
