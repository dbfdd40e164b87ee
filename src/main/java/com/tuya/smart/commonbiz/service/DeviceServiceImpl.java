/*
 * Parses devices and groups into the data shown on home-list rows and passes device and group news
 * to its listeners. Each parse reads the schema and current values afresh and builds a new result.
 * Every schema data point of type bool, enum or value becomes a DpParseBean. Writable ones become
 * the row's functions, and a bool with id "1" becomes the switch. When the schema has no "1" but
 * the values hold a Boolean there, a fallback switch is built. The news methods forward each call
 * to every registered listener in registration order.
 */
package com.tuya.smart.commonbiz.service;

import com.tuya.smart.commonbiz.api.AbsDeviceService;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpDisplayBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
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
 * The writable bool, enum and value data points are its functions (the Home tab's quick control); data point "1",
 * when it is a bool, is its switch. A group's are its product's, with the values of its first device.
 */
public class DeviceServiceImpl extends AbsDeviceService {
    /**
     * The data point id taken as the switch, both in the schema and in the raw values.
     */
    private static final String SWITCH_DP = "1";

    /**
     * Copy-on-write lets a listener register or unregister during a notification loop without a
     * ConcurrentModificationException; each loop sees the list as it was when the loop began.
     */
    private final List<EmptyDeviceServiceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerDeviceServiceListener(EmptyDeviceServiceListener listener) {
        // Duplicates are not checked: a listener added twice is told twice, and one remove drops
        // only one copy.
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
        return parse(groupBean);
    }

    @Override
    public IClientParseBean getDeviceParse(String devId) {
        // Reads the device from the SDK's data instance on every call; a null bean gives a null
        // result.
        return parse(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    @Override
    public IClientParseBean getDeviceParse(long groupId) {
        // Same as the device lookup, by group id; a null group gives a null result.
        return parse(TuyaHomeSdk.getDataInstance().getGroupBean(groupId));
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
        // Callers must handle null, which comes back when there is no device or no values.
        if (deviceBean == null || deviceBean.getDps() == null) {
            return null;
        }
        return parse(deviceBean.getSchemaMap(), deviceBean.getDps());
    }

    /** A group: its product's data points with the values of its first device. */
    private static IClientParseBean parse(GroupBean groupBean) {
        if (groupBean == null) {
            return null;
        }
        // A group has no schema of its own, so it is looked up through its product id, and no
        // product means no result.
        com.tuya.smart.sdk.bean.ProductBean product = TuyaHomeSdk.getDataInstance().getProductBean(groupBean.getProductId());
        if (product == null) {
            return null;
        }
        // Only the first device's values stand for the group. With no devices, or a first device
        // without values, every data point takes its type default in DpParseBean.
        List<DeviceBean> devices = groupBean.getDeviceBeans();
        Map<String, Object> dps = devices.isEmpty() || devices.get(0).getDps() == null
                ? Collections.<String, Object>emptyMap() : devices.get(0).getDps();
        return parse(product.getSchemaInfo().getSchemaMap(), dps);
    }

    /** The writable bool, enum and value data points are the functions; a bool "1" is also the switch. */
    private static IClientParseBean parse(Map<String, SchemaBean> schema, Map<String, Object> dps) {
        // The functions follow the iteration order of the schema map's values.
        final List<IDpParseBean> functions = new ArrayList<>();
        DpParseBean switchBean = null;
        for (SchemaBean dp : schema.values()) {
            String type = dp.getSchemaType();
            // Other schema types are skipped entirely. A non-bool "1" is therefore never the
            // switch, and the fallback below skips it too, because the schema still contains that
            // id.
            if (!"bool".equals(type) && !"enum".equals(type) && !"value".equals(type)) {
                continue;
            }
            // The bean is made before the mode check, so a read-only bool "1" can still be the
            // switch without being a function.
            DpParseBean bean = new DpParseBean(dp, dps.get(dp.getId()));
            // A mode containing "w", such as "rw", makes a function. A mode such as "ro", or a
            // null mode, does not.
            if (dp.getMode() != null && dp.getMode().contains("w")) {
                functions.add(bean);
            }
            if (SWITCH_DP.equals(dp.getId()) && "bool".equals(type)) {
                switchBean = bean;
            }
        }
        // The fallback applies only when the schema lacks "1" altogether and the raw value there
        // is a Boolean. Example: schema {"2": enum} with values {"1": true} gives a switch with
        // status 1 and no function for "1".
        if (switchBean == null && !schema.containsKey(SWITCH_DP) && dps.get(SWITCH_DP) instanceof Boolean) {
            // a device whose product is not known: its bool "1" is still its switch
            SchemaBean bool = new SchemaBean();
            bool.setId(SWITCH_DP);
            bool.setType("obj");
            // The built schema has only an id and a bool property, with no name, code or mode, and
            // it is never added to the functions.
            bool.setProperty("{\"type\":\"bool\"}");
            switchBean = new DpParseBean(bool, dps.get(SWITCH_DP));
        }
        // Copied to a final local so the anonymous result below can capture it.
        final DpParseBean switchDp = switchBean;
        // The result holds the beans and lists built above. Calling updateCurDpValue on the switch
        // bean therefore changes what getSwitchStatus reports afterward.
        return new IClientParseBean() {
            @Override
            public boolean hasDpOperate() {
                return !functions.isEmpty();
            }

            @Override
            public boolean hasSwitch() {
                return switchDp != null;
            }

            @Override
            public List<IDpParseBean> getDpParseBeanList() {
                // Returns the list itself, not a copy.
                return functions;
            }

            @Override
            public List<IDpDisplayBean> getDpDisplayBeanList() {
                // Sensor values are never produced here, so this is always the empty, unmodifiable
                // list.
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
                // Only Boolean.TRUE counts as on. False, the string "true" or any other value
                // gives 2.
                return Boolean.TRUE.equals(switchDp.getCurDpValue()) ? 1 : 2;
            }
        };
    }

    /** A data point with its schema and current value. */
    private static class DpParseBean implements IBoolDpParseBean, IEnumDpParseBean, INumDpParseBean {
        private final SchemaBean schema;
        private final JSONObject property;
        private Object value;

        DpParseBean(SchemaBean schema, Object value) {
            this.schema = schema;
            // The property JSON is parsed once here and is what the range, min, max, step, scale
            // and unit getters read.
            this.property = JSONObject.parseObject(schema.getProperty());
            // A missing value gets a default by type: false for bool, the property's min for
            // value, and the first range entry for enum. Example: a value point with min 10 and no
            // current value starts at 10.
            this.value = value != null ? value : "bool".equals(getType()) ? Boolean.FALSE
                    : "value".equals(getType()) ? (Object) getMin() : getRangList().get(0);
        }

        @Override
        public String getDpId() {
            return schema.getId();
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
            // The raw value as text, for example 25 or true.
            return String.valueOf(value);
        }

        @Override
        public String getDisplayStatus() {
            if ("bool".equals(getType())) {
                return Boolean.TRUE.equals(value) ? "On" : "Off";
            }
            // The unit is appended with no space and no scale applied. Example: value 25 with unit
            // "%" reads "25%", and value 255 with scale 1 reads "255" plus the unit.
            return getUnit() == null ? String.valueOf(value) : value + getUnit();
        }

        @Override
        public String getName() {
            return schema.getName();
        }

        @Override
        public String getType() {
            return schema.getSchemaType();
        }

        @Override
        public String getIconFont() {
            return null;
        }

        @Override
        public String getDps() {
            // Builds the toggle: it sets the opposite of the current value, and any value other
            // than Boolean.TRUE flips to true. Example: value true on id "1" gives {"1":false}.
            return getDps(!Boolean.TRUE.equals(value));
        }

        @Override
        public String getDps(Object value) {
            // A one-entry map serialised by fastjson. Example: id "3" with value "low" gives
            // {"3":"low"}.
            return JSONObject.toJSONString(Collections.singletonMap(getDpId(), value));
        }

        @Override
        public List<Pair<Boolean, String>> getBoolDps() {
            // The two pairs are built fresh on each call with fixed English names, not names from
            // the schema.
            List<Pair<Boolean, String>> values = new ArrayList<>();
            values.add(new Pair<>(true, "On"));
            values.add(new Pair<>(false, "Off"));
            return values;
        }

        @Override
        public List<String> getRangList() {
            // Read afresh on each call from the property's range array, as strings.
            return property.getJSONArray("range").toJavaList(String.class);
        }

        @Override
        public List<String> getDisplayNameList() {
            // The display names are the raw range values themselves.
            return getRangList();
        }

        @Override
        public int getMax() {
            // fastjson's getIntValue gives 0 when the key is absent, and so do min and scale
            // below.
            return property.getIntValue("max");
        }

        @Override
        public int getMin() {
            return property.getIntValue("min");
        }

        @Override
        public int getStep() {
            // A missing, zero or negative step becomes 1.
            return Math.max(1, property.getIntValue("step"));
        }

        @Override
        public int getScale() {
            return property.getIntValue("scale");
        }

        @Override
        public String getUnit() {
            return property.getString("unit");
        }

        /** A countdown by its code; a percent by its unit. */
        @Override
        public String getShowType() {
            // The code is checked first, so a countdown code with unit "%" still reads
            // "countdown". Example: code "countdown_1" gives "countdown". Otherwise unit "%" gives
            // "percent", and anything else gives an empty string.
            if (schema.getCode() != null && schema.getCode().startsWith("countdown")) {
                return "countdown";
            }
            return "%".equals(getUnit()) ? "percent" : "";
        }
    }

    // ---- panels: news from the settings pages, told to the listeners ----

    @Override
    public void onDeviceNameChanged(String devId, String name) {
        // Like the device news above, this runs on the caller's thread and goes to each listener
        // in registration order.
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
