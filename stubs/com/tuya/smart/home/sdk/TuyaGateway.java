// Stand-in for the Tuya SDK's gateway instance (TuyaHomeSdk.newGatewayInstance(gwId)): written from its callers in this
// app. The sub-devices are the home's devices whose cloud record names the gateway as their parent ("parentId"); the
// SDK hears of joining sub-devices by push, this stand-in looks at the cloud each second until the listener is removed.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TuyaGateway implements ITuyaGateway {
    private static final long WATCH_MS = 1000;
    private final String gwId;

    TuyaGateway(String gwId) {
        this.gwId = gwId;
    }

    /** The gateway's sub-devices as the cloud holds them now. */
    static List<DeviceBean> subDevices(String gwId) {
        List<DeviceBean> result = new ArrayList<>();
        JSONObject gateway = FamilyCloud.get().deviceJson(gwId);
        if (gateway == null) {
            return result;
        }
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(gateway.getLongValue("homeId"))) {
            JSONObject json = FamilyCloud.get().deviceJson(device.getDevId());
            if (json != null && gwId.equals(json.getString("parentId"))) {
                result.add(device);
            }
        }
        return result;
    }

    @Override
    public void getSubDevList(final ITuyaDataCallback<List<DeviceBean>> callback) {
        TuyaCloud.later(new Runnable() {
            @Override
            public void run() {
                if (FamilyCloud.get().deviceJson(gwId) == null) {
                    callback.onError("DEVICE_NOT_EXIST", "The gateway does not exist");
                } else {
                    callback.onSuccess(subDevices(gwId));
                }
            }
        });
    }

    @Override
    public void registerSubDevListener(final ISubDevListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Set<String> known = ids(subDevices(gwId));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                Set<String> now = ids(subDevices(gwId));
                for (String devId : now) {
                    if (known.add(devId)) {
                        listener.onSubDevAdded(devId);
                    }
                }
                for (String devId : new ArrayList<>(known)) {
                    if (!now.contains(devId)) {
                        known.remove(devId);
                        listener.onSubDevRemoved(devId);
                    }
                }
                handler.postDelayed(this, WATCH_MS);
            }
        }, WATCH_MS);
    }

    private static Set<String> ids(List<DeviceBean> devices) {
        Set<String> ids = new HashSet<>();
        for (DeviceBean device : devices) {
            ids.add(device.getDevId());
        }
        return ids;
    }

    // ---- a gateway's pages stop listening when they close ----

    private volatile boolean stopped;

    @Override
    public void unRegisterSubDevListener() {
        stopped = true;
    }
}
