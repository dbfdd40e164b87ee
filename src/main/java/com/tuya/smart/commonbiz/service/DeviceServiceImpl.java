package com.tuya.smart.commonbiz.service;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpDisplayBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.EmptyDeviceServiceListener;

/**
 * The device service: a device's data points parsed for the lists, and the news about devices for its listeners.
 * Data point "1", when it is a bool, is the device's switch; groups have no parsed data here.
 */
public class DeviceServiceImpl extends AbsDeviceService {
    private static final String SWITCH_DP = "1";

    private final List<EmptyDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerDeviceServiceListener(EmptyDeviceServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterDeviceServiceListener(EmptyDeviceServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public IClientParseBean updateDeviceParseData(DeviceBean deviceBean) {
        return parse(deviceBean);
    }

    @Override
    public IClientParseBean updateGroupParseData(GroupBean groupBean) {
        return null;
    }

    @Override
    public IClientParseBean getDeviceParse(String devId) {
        return parse(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    @Override
    public IClientParseBean getDeviceParse(long groupId) {
        return null;
    }

    /** Tells the listeners that the shares of a home were dropped. */
    @Override
    public void onShareFamilyRemoved() {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onShareFamilyRemoved();
        }
    }

    /** Tells the listeners that a device was added to the home (paired). */
    @Override
    public void onDeviceAdd(String devId) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onDeviceAdd(devId);
        }
    }

    /** Tells the listeners that a device left the user. */
    @Override
    public void onDeviceRemoved(String devId) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onDeviceRemoved(devId);
        }
    }

    private static IClientParseBean parse(DeviceBean deviceBean) {
        if (deviceBean == null || deviceBean.getDps() == null) {
            return null;
        }
        Map<String, Object> dps = deviceBean.getDps();
        final DpParseBean switchDp = dps.get(SWITCH_DP) instanceof Boolean
                ? new DpParseBean(SWITCH_DP, dps.get(SWITCH_DP)) : null;
        return new IClientParseBean() {
            @Override
            public boolean hasDpOperate() {
                return false;
            }

            @Override
            public boolean hasSwitch() {
                return switchDp != null;
            }

            @Override
            public List<IDpParseBean> getDpParseBeanList() {
                return new ArrayList<>();
            }

            @Override
            public List<IDpDisplayBean> getDpDisplayBeanList() {
                return Collections.emptyList();
            }

            @Override
            public IDpParseBean getSwitchDpParseBean() {
                return switchDp;
            }

            @Override
            public int getSwitchStatus() {
                if (switchDp == null) {
                    return 0;
                }
                return Boolean.TRUE.equals(switchDp.getCurDpValue()) ? 1 : 2;
            }
        };
    }

    /** A data point with its current value. */
    private static class DpParseBean implements IDpParseBean {
        private final String dpId;
        private Object value;

        DpParseBean(String dpId, Object value) {
            this.dpId = dpId;
            this.value = value;
        }

        @Override
        public String getDpId() {
            return dpId;
        }

        @Override
        public Object getCurDpValue() {
            return value;
        }

        @Override
        public void updateCurDpValue(Object value) {
            this.value = value;
        }

        @Override
        public String getStatus() {
            return String.valueOf(value);
        }

        @Override
        public String getDisplayStatus() {
            return String.valueOf(value);
        }

        @Override
        public String getName() {
            return dpId;
        }

        @Override
        public String getType() {
            return value instanceof Boolean ? "bool" : "value";
        }

        @Override
        public String getIconFont() {
            return null;
        }
    }

    // ---- panels: news from the settings pages, told to the listeners ----

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onDeviceNameChanged(devId, name);
        }
    }

    @Override
    public void onGroupAdd(long groupId) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onGroupAdd(groupId);
        }
    }

    @Override
    public void onGroupDissolved(long groupId) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onGroupDissolved(groupId);
        }
    }

    @Override
    public void onGroupNameChanged(long groupId, String name) {
        for (EmptyDeviceServiceListener listener : listeners) {
            listener.onGroupNameChanged(groupId, name);
        }
    }
}
