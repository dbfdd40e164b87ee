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
        cloud.addApi("tuya.m.device.third.control.list", params -> PairingCloud.get().thirdControls());
        cloud.addApi("tuya.m.group.dp.publish", params -> panels.publishGroupDps(cloud, params));
        cloud.addApi("tuya.m.group.name.update", params -> panels.updateGroup(params, "name", params.getPostData().get("name")));
        cloud.addApi("tuya.m.group.device.update", params -> panels.updateGroupDevices(params));
        cloud.addApi("tuya.m.group.dismiss", params -> panels.dismissGroup(params));
        cloud.addApi("tuya.m.group.device.list", params -> panels.groupDeviceList(params));
        cloud.addApi("tuya.m.group.add", params -> panels.addGroup(params, 0));
        cloud.addApi("tuya.m.group.zigbee.add", params -> panels.addGroup(params, 2));
        cloud.addApi("tuya.m.gateway.group.command", params -> panels.gatewayGroupCommand(params));
        cloud.addApi("tuya.m.linkage.multi.control.list", params -> panels.syncGroups(params));
        cloud.addApi("tuya.m.linkage.mc.group.change", params -> panels.changeSyncGroup(params));
        cloud.addApi("tuya.m.timer.group.list", params -> panels.timers(params));
        cloud.addApi("tuya.m.timer.add", params -> panels.addTimer(params));
        cloud.addApi("tuya.m.timer.update", params -> panels.updateTimer(params));
        cloud.addApi("tuya.m.timer.status", params -> panels.timerStatus(params));
        cloud.addApi("tuya.m.timer.remove", params -> panels.timerList(params).remove(panels.timer(params)));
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
        SceneCloud.get().reported(devId, dps);
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        final long homeId = device == null ? 0 : device.getLongValue("homeId");
        final String dpStr = JSON.toJSONString(dps);
        tell(devId, homeId, listener -> listener.onDpUpdate(devId, dpStr), listener -> listener.onDeviceDpUpdate(devId, dpStr));
    }

    /** The device left its home (removed from this phone, another phone or by another member): later, to its and its home's listeners. */
    public void reportRemoved(final String devId, final long homeId) {
        tell(devId, homeId, listener -> listener.onRemoved(devId), listener -> listener.onDeviceRemoved(devId));
    }

    /** Later, tells the device's listeners and its home's listeners (those registered by then). */
    private void tell(String devId, long homeId, java.util.function.Consumer<IDevListener> device,
                      java.util.function.Consumer<com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener> home) {
        TuyaCloud.later(() -> {
            List<IDevListener> targets;
            List<com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener> homes;
            synchronized (this) {
                targets = new ArrayList<>(listeners(devListeners, devId));
                homes = new ArrayList<>(listeners(homeListeners, homeId));
            }
            targets.forEach(device);
            homes.forEach(home);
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

    /** A group of a home the user is a member of. */
    private static long userGroup(ApiParams params) throws TuyaCloud.CloudException {
        long groupId = ((Number) params.getPostData().get("groupId")).longValue();
        JSONObject group = FamilyCloud.get().groupJson(groupId);
        if (group == null || FamilyCloud.get().homeJson(group.getLongValue("homeId")) == null) {
            throw new TuyaCloud.CloudException("GROUP_NOT_EXISTS", "The group does not exist");
        }
        return groupId;
    }

    private Object updateGroup(ApiParams params, String field, Object value) throws TuyaCloud.CloudException {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value instanceof List ? new com.alibaba.fastjson.JSONArray(new ArrayList<Object>((List<?>) value)) : value);
        return FamilyCloud.get().updateGroup(userGroup(params), fields);
    }

    /** A group's devices; a mesh group's list reaches its mesh's nodes, which take or leave its address. */
    private Object updateGroupDevices(ApiParams params) throws TuyaCloud.CloudException {
        Object devIds = params.getPostData().get("devIds");
        JSONObject group = FamilyCloud.get().groupJson(userGroup(params));
        if (group.getIntValue("type") == 1 && group.getString("localId") != null) {
            FamilyCloud.get().setMeshGroupNodes(group.getString("meshId"), group.getString("localId"), (List<?>) devIds);
        }
        return updateGroup(params, "devIds", devIds);
    }

    private Object dismissGroup(ApiParams params) throws TuyaCloud.CloudException {
        return FamilyCloud.get().removeGroup(userGroup(params));
    }

    // ---- groups: the devices that may join, new groups, a Zigbee gateway's group commands ----

    private static JSONObject userHome(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = FamilyCloud.get().homeJson(((Number) params.getPostData().get("homeId")).longValue());
        if (home == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXISTS", "The home does not exist");
        }
        return home;
    }

    /**
     * The home's devices of the product (of one gateway for a Zigbee group; of its mesh and category for a mesh group),
     * checked when the group holds them.
     */
    private Object groupDeviceList(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = userHome(params);
        Object productId = params.getPostData().get("productId");
        Object meshId = params.getPostData().get("meshId");
        long groupId = ((Number) params.getPostData().get("groupId")).longValue();
        JSONObject group = groupId == 0 ? null : FamilyCloud.get().groupJson(groupId);
        String category = group == null || group.getIntValue("type") != 1 ? null : group.getString("category");
        if (category != null) {
            meshId = group.getString("meshId");
        }
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (Object d : home.getJSONArray("deviceList")) {
            JSONObject device = (JSONObject) d;
            JSONObject product = device.getJSONObject("productBean");
            if ((category != null ? product != null && category.equals(product.getString("category"))
                    : productId != null && productId.equals(device.getString("productId")))
                    && (meshId == null || meshId.equals(device.getString("meshId")))) {
                JSONObject item = new JSONObject();
                item.put("deviceBean", device);
                item.put("productId", productId);
                item.put("checked", group != null && group.getJSONArray("devIds").contains(device.getString("devId")));
                list.add(item);
            }
        }
        return list;
    }

    /** A new group of the home: a Wi-Fi group (type 0) with its devices, or an empty Zigbee group (type 2) of a gateway. */
    private Object addGroup(ApiParams params, int type) throws TuyaCloud.CloudException {
        JSONObject home = userHome(params);
        Object devIds = params.getPostData().get("devIds");
        List<String> ids = new ArrayList<>();
        if (devIds != null) {
            for (Object id : (List<?>) devIds) {
                ids.add(String.valueOf(id));
            }
        }
        long groupId = FamilyCloud.get().addGroup(home.getLongValue("homeId"), (String) params.getPostData().get("name"), ids);
        Map<String, Object> fields = new HashMap<>();
        fields.put("productId", params.getPostData().get("productId"));
        fields.put("type", type);
        if (type == 2) {
            fields.put("meshId", params.getPostData().get("meshId"));
            fields.put("localId", String.valueOf(0x4000 + groupId % 0x1000));
        }
        FamilyCloud.get().updateGroup(groupId, fields);
        if (type == 0) {
            return groupId;
        }
        JSONObject created = new JSONObject();
        created.put("groupId", groupId);
        created.put("localId", fields.get("localId"));
        return created;
    }

    /** The gateway adds or removes its sub-devices to or from a group: an offline or foreign device fails. */
    private Object gatewayGroupCommand(ApiParams params) throws TuyaCloud.CloudException {
        Object meshId = params.getPostData().get("meshId");
        JSONObject gateway = FamilyCloud.get().deviceJson((String) meshId);
        if (gateway == null || !gateway.getBooleanValue("isOnline")) {
            throw new TuyaCloud.CloudException("GATEWAY_OFFLINE", "The gateway is offline");
        }
        com.alibaba.fastjson.JSONArray success = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONArray failure = new com.alibaba.fastjson.JSONArray();
        for (Object devId : (List<?>) params.getPostData().get("devIds")) {
            JSONObject device = FamilyCloud.get().deviceJson(String.valueOf(devId));
            boolean joined = device != null && meshId.equals(device.getString("meshId")) && device.getBooleanValue("isOnline");
            (joined ? success : failure).add(String.valueOf(devId));
        }
        JSONObject result = new JSONObject();
        result.put("success", success);
        result.put("failure", failure);
        return result;
    }

    // ---- synchronous control: groups of devices (attribute bit 36) that follow each other, per home ----

    /** homeId -> sync groups, each {id, devIds}. */
    private final Map<Long, List<JSONObject>> syncGroups = new HashMap<>();
    private long nextSyncGroupId = 1;

    private synchronized List<JSONObject> syncGroupsOf(long homeId) {
        List<JSONObject> groups = syncGroups.get(homeId);
        if (groups == null) {
            groups = new ArrayList<>();
            syncGroups.put(homeId, groups);
        }
        return groups;
    }

    /** The home's sync groups (the device's marked) and the home's other sync devices in no group. */
    private synchronized JSONObject syncGroups(ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("devId");
        JSONObject device = userDevice(devId);
        JSONObject home = FamilyCloud.get().homeJson(device.getLongValue("homeId"));
        java.util.Set<String> grouped = new java.util.HashSet<>();
        com.alibaba.fastjson.JSONArray groups = new com.alibaba.fastjson.JSONArray();
        for (JSONObject group : syncGroupsOf(device.getLongValue("homeId"))) {
            List<String> names = new ArrayList<>();
            for (Object id : group.getJSONArray("devIds")) {
                grouped.add((String) id);
                JSONObject member = FamilyCloud.get().deviceJson((String) id);
                names.add(member == null ? (String) id : member.getString("name"));
            }
            JSONObject info = new JSONObject();
            info.put("id", group.getLongValue("id"));
            info.put("name", String.join(", ", names));
            info.put("currentGroup", group.getJSONArray("devIds").contains(devId));
            groups.add(info);
        }
        com.alibaba.fastjson.JSONArray devices = new com.alibaba.fastjson.JSONArray();
        for (Object d : home.getJSONArray("deviceList")) {
            JSONObject other = (JSONObject) d;
            if (!devId.equals(other.getString("devId")) && !grouped.contains(other.getString("devId"))
                    && (other.getLongValue("attribute") & (1L << 36)) != 0) {
                JSONObject info = new JSONObject();
                info.put("devId", other.getString("devId"));
                info.put("name", other.getString("name"));
                devices.add(info);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("mcGroups", groups);
        answer.put("deviceList", devices);
        return answer;
    }

    /** The first device leaves its group (fromMcId) for another group (toMcId), or starts a new one with the others. */
    private synchronized boolean changeSyncGroup(ApiParams params) throws TuyaCloud.CloudException {
        String[] devIds = ((String) params.getPostData().get("devIds")).split(",");
        long homeId = userDevice(devIds[0]).getLongValue("homeId");
        long from = ((Number) params.getPostData().get("fromMcId")).longValue();
        long to = ((Number) params.getPostData().get("toMcId")).longValue();
        List<JSONObject> groups = syncGroupsOf(homeId);
        for (JSONObject group : new ArrayList<>(groups)) {
            if (group.getLongValue("id") == from) {
                group.getJSONArray("devIds").remove(devIds[0]);
                if (group.getJSONArray("devIds").size() < 2) {
                    groups.remove(group);
                }
            }
        }
        if (to != 0) {
            for (JSONObject group : groups) {
                if (group.getLongValue("id") == to) {
                    group.getJSONArray("devIds").add(devIds[0]);
                    return true;
                }
            }
            throw new TuyaCloud.CloudException("GROUP_NOT_EXISTS", "The sync group does not exist");
        }
        JSONObject group = new JSONObject();
        group.put("id", nextSyncGroupId++);
        group.put("devIds", new com.alibaba.fastjson.JSONArray(new ArrayList<Object>(java.util.Arrays.asList(devIds))));
        groups.add(group);
        return true;
    }

    // ---- timers: per device (or group) and task, each {timerId, loops, time, value, status} ----

    /** "devId/task" -> timers. */
    private final Map<String, List<JSONObject>> timers = new HashMap<>();
    private long nextTimerId = 1;

    /** The timers of a device or group of the user's homes. */
    private synchronized List<JSONObject> timerList(ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("devId");
        if (FamilyCloud.get().deviceJson(devId) == null && !(devId.matches("\\d+")
                && FamilyCloud.get().groupJson(Long.parseLong(devId)) != null)) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        String key = devId + "/" + params.getPostData().get("task");
        List<JSONObject> list = timers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            timers.put(key, list);
        }
        return list;
    }

    private synchronized JSONObject timer(ApiParams params) throws TuyaCloud.CloudException {
        for (JSONObject timer : timerList(params)) {
            if (timer.getString("timerId").equals(params.getPostData().get("timerId"))) {
                return timer;
            }
        }
        throw new TuyaCloud.CloudException("TIMER_NOT_EXISTS", "The timer does not exist");
    }

    private synchronized JSONObject timers(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject task = new JSONObject();
        task.put("timerList", new com.alibaba.fastjson.JSONArray(new ArrayList<Object>(timerList(params))));
        return task;
    }

    private synchronized boolean addTimer(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject timer = new JSONObject();
        timer.put("timerId", String.valueOf(nextTimerId++));
        timer.put("loops", params.getPostData().get("loops"));
        timer.put("time", params.getPostData().get("time"));
        timer.put("value", params.getPostData().get("value"));
        timer.put("status", 1);
        // Timers here are only stored and never run, unlike the Tuya cloud, which sends a timer's
        // data points to the device at its time.
        timerList(params).add(timer);
        return true;
    }

    /** New repeat days, and the time and dps of the first {dps, time} of the instruct list. */
    private synchronized boolean updateTimer(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject timer = timer(params);
        JSONObject instruct = com.alibaba.fastjson.JSON.parseArray((String) params.getPostData().get("instruct")).getJSONObject(0);
        timer.put("loops", params.getPostData().get("loops"));
        timer.put("time", instruct.getString("time"));
        timer.put("value", instruct.getJSONObject("dps").toJSONString());
        return true;
    }

    private synchronized boolean timerStatus(ApiParams params) throws TuyaCloud.CloudException {
        timer(params).put("status", params.getPostData().get("status"));
        return true;
    }
}
