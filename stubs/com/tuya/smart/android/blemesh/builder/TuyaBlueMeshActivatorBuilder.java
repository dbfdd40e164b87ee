// Stand-in for the Tuya mesh SDK's TuyaBlueMeshActivatorBuilder: written from its callers in this app.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshActivatorListener;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.List;

public class TuyaBlueMeshActivatorBuilder {
    public String wifiSsid;
    public String wifiPassword;
    public List<SearchDeviceBean> searchDeviceBeans;
    public String version;
    public BlueMeshBean blueMeshBean;
    public long homeId;
    public ITuyaBlueMeshActivatorListener listener;

    public TuyaBlueMeshActivatorBuilder setWifiSsid(String ssid) {
        this.wifiSsid = ssid;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setWifiPassword(String password) {
        this.wifiPassword = password;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setSearchDeviceBeans(List<SearchDeviceBean> devices) {
        this.searchDeviceBeans = devices;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setBlueMeshBean(BlueMeshBean bean) {
        this.blueMeshBean = bean;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public TuyaBlueMeshActivatorBuilder setTuyaBlueMeshActivatorListener(ITuyaBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }
}
