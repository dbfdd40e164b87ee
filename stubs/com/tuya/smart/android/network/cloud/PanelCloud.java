// Stand-in for the Tuya cloud's device side as the panels see it: written from the app's panels. A device keeps the data
// points the app publishes (FamilyCloud's tuya.m.device.dp.publish) and reports the changed ones back, later on the main
// looper, to the listeners the SDK registered for it (ITuyaDevice.registerDevListener) and to the home's listeners.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.sdk.api.IDevListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PanelCloud {

    private static final Map<TuyaCloud, PanelCloud> instances = new java.util.WeakHashMap<>();

    /** devId -> the SDK's listeners of that device. */
    private final Map<String, List<IDevListener>> devListeners = new HashMap<>();
    /** homeId -> the SDK's listeners of the home's devices. */
    private final Map<Long, List<com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener>> homeListeners = new HashMap<>();

    private PanelCloud() {
    }

    static void install(TuyaCloud cloud) {
        final PanelCloud panels = new PanelCloud();
        cloud.addApi("tuya.m.device.dp.get", params -> panels.queryDps(params));
        cloud.addApi("tuya.m.group.dp.publish", params -> panels.publishGroupDps(cloud, params));
        cloud.addApi("tuya.m.device.property.get", params -> panels.properties(params));
        cloud.addApi("tuya.m.device.property.save", params -> panels.saveProperty(params));
        cloud.addApi("tuya.m.device.upgrade.info", params -> panels.upgradeInfo((String) params.getPostData().get("devId")));
        cloud.addApi("tuya.m.device.upgrade.confirm", params -> panels.startUpgrade((String) params.getPostData().get("devId")));
        synchronized (instances) {
            instances.put(cloud, panels);
        }
    }

    /** The panel part of the current cloud. */
    public static PanelCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    // ---- device reports ----

    public synchronized void registerDevListener(String devId, IDevListener listener) {
        listeners(devListeners, devId).add(listener);
    }

    public synchronized void unregisterDevListener(String devId, IDevListener listener) {
        listeners(devListeners, devId).remove(listener);
    }

    public synchronized void registerHomeListener(long homeId, com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener) {
        listeners(homeListeners, homeId).add(listener);
    }

    public synchronized void unregisterHomeListener(long homeId, com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener) {
        listeners(homeListeners, homeId).remove(listener);
    }

    /** The device reports data points: later, to the device's and its home's listeners. */
    public void reportDps(final String devId, final Map<String, Object> dps) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        final long homeId = device == null ? 0 : device.getLongValue("homeId");
        final String dpStr = JSON.toJSONString(dps);
        TuyaCloud.later(() -> {
            List<IDevListener> targets;
            List<com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener> homes;
            synchronized (this) {
                targets = new ArrayList<>(listeners(devListeners, devId));
                homes = new ArrayList<>(listeners(homeListeners, homeId));
            }
            for (IDevListener listener : targets) {
                listener.onDpUpdate(devId, dpStr);
            }
            for (com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener listener : homes) {
                listener.onDeviceDpUpdate(devId, dpStr);
            }
        });
    }

    /** The device reports the asked data points (all when none is named). */
    private Object queryDps(ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("devId");
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        if (!device.getBooleanValue("isOnline")) {
            throw new TuyaCloud.CloudException("DEVICE_OFFLINE", "The device is offline");
        }
        JSONObject dps = device.getJSONObject("dps");
        Map<String, Object> report = new java.util.LinkedHashMap<>();
        Object asked = params.getPostData().get("dpIds");
        for (String dpId : dps.keySet()) {
            if (asked == null || ((List<?>) asked).contains(dpId)) {
                report.put(dpId, dps.get(dpId));
            }
        }
        reportDps(devId, report);
        return true;
    }

    private static <K, L> List<L> listeners(Map<K, List<L>> all, K key) {
        List<L> list = all.get(key);
        if (list == null) {
            list = new ArrayList<>();
            all.put(key, list);
        }
        return list;
    }

    // ---- firmware: records of the newest firmware per product, a device's versions and its upgrade ----

    /** productId -> firmware type -> {version, desc, upgradeType, deployTime} */
    private final Map<String, Map<Integer, JSONObject>> firmwares = new HashMap<>();
    /** devId -> the SDK's listeners of the device's upgrade. */
    private final Map<String, List<com.tuya.smart.sdk.api.IOtaListener>> otaListeners = new HashMap<>();
    private static final String FIRST_VERSION = "1.0.0";
    private static final long STEP_MS = 300;

    /** Cloud hook: a newer firmware of a product (type 0 the Wi-Fi module, 9 the MCU); upgradeType 2 forces it. */
    public synchronized void publishFirmware(String productId, int type, String version, String desc, int upgradeType) {
        JSONObject record = new JSONObject();
        record.put("version", version);
        record.put("desc", desc);
        record.put("upgradeType", upgradeType);
        record.put("deployTime", System.currentTimeMillis());
        Map<Integer, JSONObject> product = firmwares.get(productId);
        if (product == null) {
            product = new java.util.TreeMap<>();
            firmwares.put(productId, product);
        }
        product.put(type, record);
    }

    public synchronized void registerOtaListener(String devId, com.tuya.smart.sdk.api.IOtaListener listener) {
        List<com.tuya.smart.sdk.api.IOtaListener> list = otaListeners.get(devId);
        if (list == null) {
            list = new ArrayList<>();
            otaListeners.put(devId, list);
        }
        list.add(listener);
    }

    public synchronized void unregisterOtaListener(String devId, com.tuya.smart.sdk.api.IOtaListener listener) {
        List<com.tuya.smart.sdk.api.IOtaListener> list = otaListeners.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }

    private static JSONObject userDevice(String devId) throws TuyaCloud.CloudException {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        return device;
    }

    /** The device's firmwares: the Wi-Fi module always, and each type the product has a record of. */
    private synchronized com.alibaba.fastjson.JSONArray upgradeInfo(String devId) throws TuyaCloud.CloudException {
        JSONObject device = userDevice(devId);
        JSONObject versions = device.getJSONObject("firmwares");
        Map<Integer, JSONObject> records = firmwares.get(device.getString("productId"));
        java.util.TreeSet<Integer> types = new java.util.TreeSet<>();
        types.add(0);
        if (records != null) {
            types.addAll(records.keySet());
        }
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (int type : types) {
            String current = versions == null || versions.getString(String.valueOf(type)) == null
                    ? FIRST_VERSION : versions.getString(String.valueOf(type));
            JSONObject record = records == null ? null : records.get(type);
            JSONObject info = new JSONObject();
            info.put("type", type);
            info.put("typeDesc", type == 0 ? "Wi-Fi module" : "MCU module");
            info.put("currentVersion", current);
            info.put("timeout", 60);
            info.put("lastUpgradeTime", device.getLongValue("lastUpgradeTime" + type));
            boolean newer = record != null && com.tuya.smart.android.common.utils.TuyaUtil.compareVersion(record.getString("version"), current) > 0;
            info.put("version", newer ? record.getString("version") : current);
            info.put("desc", newer ? record.getString("desc") : "");
            info.put("upgradeType", newer ? record.getIntValue("upgradeType") : 0);
            info.put("firmwareDeployTime", newer ? record.getLongValue("deployTime") : 0);
            info.put("upgradeStatus", device.getBooleanValue("upgrading") ? 2 : newer ? 1 : 0);
            list.add(info);
        }
        return list;
    }

    /** The device downloads and installs each newer firmware: progress, then the new version, to the listeners. */
    private Object startUpgrade(final String devId) throws TuyaCloud.CloudException {
        final List<JSONObject> pending = new ArrayList<>();
        synchronized (this) {
            JSONObject device = userDevice(devId);
            if (!device.getBooleanValue("isOnline")) {
                throw new TuyaCloud.CloudException("DEVICE_OFFLINE", "The device is offline");
            }
            for (Object o : upgradeInfo(devId)) {
                if (((JSONObject) o).getIntValue("upgradeStatus") == 1) {
                    pending.add((JSONObject) o);
                }
            }
            if (pending.isEmpty()) {
                throw new TuyaCloud.CloudException("NO_NEW_VERSION", "The firmware is up to date");
            }
            Map<String, Object> fields = new HashMap<>();
            fields.put("upgrading", true);
            FamilyCloud.get().updateDevice(devId, fields);
        }
        final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
        for (int i = 0; i < pending.size(); i++) {
            final JSONObject info = pending.get(i);
            final int type = info.getIntValue("type");
            for (int step = 1; step <= 4; step++) {
                final int progress = step * 25;
                handler.postDelayed(() -> {
                    for (com.tuya.smart.sdk.api.IOtaListener listener : otaListeners(devId)) {
                        listener.onProgress(type, progress);
                    }
                }, STEP_MS * (i * 5 + step));
            }
            final boolean last = i == pending.size() - 1;
            handler.postDelayed(() -> {
                installed(devId, type, info.getString("version"), last);
                for (com.tuya.smart.sdk.api.IOtaListener listener : otaListeners(devId)) {
                    listener.onSuccess(type);
                }
            }, STEP_MS * (i * 5 + 5));
        }
        return true;
    }

    private synchronized void installed(String devId, int type, String version, boolean last) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null) {
            return;
        }
        JSONObject versions = device.getJSONObject("firmwares") == null ? new JSONObject() : device.getJSONObject("firmwares");
        versions.put(String.valueOf(type), version);
        Map<String, Object> fields = new HashMap<>();
        fields.put("firmwares", versions);
        fields.put("lastUpgradeTime" + type, System.currentTimeMillis());
        if (type == 0) {
            fields.put("verSw", version);
        }
        if (last) {
            fields.put("upgrading", false);
        }
        FamilyCloud.get().updateDevice(devId, fields);
    }

    private synchronized List<com.tuya.smart.sdk.api.IOtaListener> otaListeners(String devId) {
        List<com.tuya.smart.sdk.api.IOtaListener> list = otaListeners.get(devId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    // ---- a panel's settings per device (property name to value) ----

    private synchronized JSONObject properties(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = userDevice((String) params.getPostData().get("bizId"));
        JSONObject properties = device.getJSONObject("properties");
        return properties == null ? new JSONObject() : properties;
    }

    private synchronized boolean saveProperty(ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("bizId");
        JSONObject properties = properties(params);
        properties.put((String) params.getPostData().get("code"), params.getPostData().get("value"));
        Map<String, Object> fields = new HashMap<>();
        fields.put("properties", properties);
        FamilyCloud.get().updateDevice(devId, fields);
        return true;
    }

    // ---- groups: a data point published to a group goes to each of its devices ----

    /** Each online device of the group takes the data points (as tuya.m.device.dp.publish); fails when none took them. */
    private Object publishGroupDps(TuyaCloud cloud, ApiParams params) throws TuyaCloud.CloudException {
        JSONObject group = FamilyCloud.get().groupJson(((Number) params.getPostData().get("groupId")).longValue());
        if (group == null) {
            throw new TuyaCloud.CloudException("GROUP_NOT_EXISTS", "The group does not exist");
        }
        TuyaCloud.CloudException last = new TuyaCloud.CloudException("GROUP_EMPTY", "The group has no device");
        int published = 0;
        for (Object devId : group.getJSONArray("devIds")) {
            ApiParams device = new ApiParams("tuya.m.device.dp.publish", "1.0");
            device.putPostData("devId", devId);
            device.putPostData("dps", params.getPostData().get("dps"));
            try {
                cloud.request(device);
                published++;
            } catch (TuyaCloud.CloudException e) {
                last = e;
            }
        }
        if (published == 0) {
            throw last;
        }
        return true;
    }
}
