// Stand-in for the Tuya SDK's firmware upgrade of a device (TuyaHomeSdk.newOTAInstance): written from its callers in this
// app. The firmware records and the device's upgrade are the cloud stand-in's (PanelCloud).
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaOta;

import java.util.List;

/**
 * Fetches a device's upgrade info and starts its upgrade through CloudCall; one listener at a time
 * is kept registered with PanelCloud, and startOta itself reports only its call's errors to it.
 */
class TuyaOta implements ITuyaOta {
    private final String devId;
    private IOtaListener listener;

    TuyaOta(String devId) {
        this.devId = devId;
    }

    @Override
    public void getOtaInfo(final IGetOtaInfoCallback callback) {
        CloudCall.send("tuya.m.device.upgrade.info", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                List<UpgradeInfoBean> list = CloudCall.list(answer, UpgradeInfoBean.class);
                callback.onSuccess(list);
            }

            @Override
            public void error(String code, String message) {
                callback.onFailure(code, message);
            }
        }, "devId", devId);
    }

    @Override
    public void setOtaListener(IOtaListener listener) {
        if (this.listener != null) {
            PanelCloud.get().unregisterOtaListener(devId, this.listener);
        }
        this.listener = listener;
        PanelCloud.get().registerOtaListener(devId, listener);
    }

    @Override
    public void startOta() {
        CloudCall.send("tuya.m.device.upgrade.confirm", new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (listener != null) {
                    listener.onFailure(0, code, error);
                }
            }

            @Override
            public void onSuccess() {
            }
        }, "devId", devId);
    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            PanelCloud.get().unregisterOtaListener(devId, listener);
            listener = null;
        }
    }
}
