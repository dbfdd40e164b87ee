// Stand-in for the Tuya cloud's linkage of devices as the panels' settings pages see it: written from the app's
// multi-control, linkage and network-check pages. It keeps the multi-control groups of switch data points (each a
// named, enabled or disabled set of devices' data points) and offers a device's switch data points to link with.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds in memory the multi-control groups and device links of one TuyaCloud: install registers a
 * handler for each linkage API on that cloud and records the instance in a weak map keyed by the
 * cloud, which get() reads for the current cloud. The handlers first resolve the request's devId
 * through FamilyCloud and refuse a device whose home homeJson does not return. A saved group is
 * matched to a stored one by id; a group sent without groupDetailBeans is removed, otherwise it is
 * created or its details are replaced, and new groups and details draw ids from one shared
 * counter. Links map a parent devId to its linked devIds, and a device that is already a parent or
 * already linked is not offered as a candidate. The state methods are synchronized on the
 * instance, and linkSettings holds both the posted link settings under a bare devId and the link
 * names under "devId/type".
 */
public final class LinkCloud {

    private static final Map<TuyaCloud, LinkCloud> instances = new java.util.WeakHashMap<>();

    /** The multi-control groups: id, groupName, enabled, groupDetail [{id, devId, dpId, dpName}]. */
    private final List<JSONObject> multiGroups = new ArrayList<>();
    private long nextId = 1;
    /** parent devId -> the devIds linked to it. */
    private final Map<String, List<String>> devLinks = new java.util.HashMap<>();
    /** parent devId -> how its links follow it (linkType, cmd); devId/type -> the link's name. */
    private final Map<String, Object> linkSettings = new java.util.HashMap<>();

    private LinkCloud() {
    }

    static void install(TuyaCloud cloud) {
        final LinkCloud links = new LinkCloud();
        cloud.addApi("tuya.m.linkage.dev.switch.menu", params -> links.switchMenu(device(params)));
        cloud.addApi("tuya.m.linkage.dev.multi.group", params -> links.multiGroupOf(device(params),
                Integer.parseInt(String.valueOf(params.getPostData().get("dpId")))));
        cloud.addApi("tuya.m.linkage.multi.group.save", params -> links.save(JSON.parseObject((String) params.getPostData().get("groupExpr"))));
        cloud.addApi("tuya.m.linkage.multi.group.enable", params -> links.enable(params, true));
        cloud.addApi("tuya.m.linkage.multi.group.disable", params -> links.enable(params, false));
        cloud.addApi("tuya.m.linkage.dev.choose.list", params -> chooseList(device(params)));
        cloud.addApi("tuya.m.linkage.dev.link.list", params -> links.links(device(params)));
        cloud.addApi("tuya.m.linkage.dev.link.candidates", params -> links.candidates(device(params)));
        cloud.addApi("tuya.m.linkage.dev.link.save", params -> links.saveLinks(device(params),
                JSON.parseArray((String) params.getPostData().get("devIds"), String.class)));
        cloud.addApi("tuya.m.linkage.dev.link.remove", params -> links.removeLink(device(params), (String) params.getPostData().get("linkedDevId")));
        cloud.addApi("tuya.m.linkage.dev.link.update", params -> links.updateLinks(device(params), params.getPostData()));
        cloud.addApi("tuya.m.linkage.dev.link.info", params -> links.linkInfo(device(params), (String) params.getPostData().get("type"), null));
        cloud.addApi("tuya.m.linkage.dev.link.rename", params -> links.linkInfo(device(params), (String) params.getPostData().get("type"),
                (String) params.getPostData().get("name")) != null);
        synchronized (instances) {
            instances.put(cloud, links);
        }
    }

    /** The linkage part of the current cloud. */
    public static LinkCloud get() {
        synchronized (instances) {
            return instances.get(TuyaCloud.get());
        }
    }

    /** The multi-control groups holding a device (copies). */
    public synchronized List<JSONObject> multiGroups(String devId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject group : multiGroups) {
            if (detail(group, devId, -1) != null) {
                found.add(group.clone());
            }
        }
        return found;
    }

    /** The device of the request's devId, in a home the user belongs to. */
    private static JSONObject device(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = FamilyCloud.get().deviceJson((String) params.getPostData().get("devId"));
        if (device == null || FamilyCloud.get().homeJson(device.getLongValue("homeId")) == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        return device;
    }

    /** The device's switch data points (bool, code switch_...), each {id, code, name}. */
    private static List<JSONObject> switches(JSONObject device) {
        List<JSONObject> found = new ArrayList<>();
        String schema = device.getString("schema");
        for (Object dp : schema == null ? new JSONArray() : JSON.parseArray(schema)) {
            JSONObject point = (JSONObject) dp;
            if (point.getString("code").startsWith("switch_")) {
                found.add(point);
            }
        }
        return found;
    }

    private static JSONObject detail(JSONObject group, String devId, int dpId) {
        for (Object d : group.getJSONArray("groupDetail")) {
            JSONObject detail = (JSONObject) d;
            if (devId.equals(detail.getString("devId")) && (dpId < 0 || dpId == detail.getIntValue("dpId"))) {
                return detail;
            }
        }
        return null;
    }

    private synchronized JSONObject switchMenu(JSONObject device) {
        String devId = device.getString("devId");
        JSONArray mcGroups = new JSONArray();
        for (JSONObject group : multiGroups) {
            JSONArray own = new JSONArray();
            for (Object d : group.getJSONArray("groupDetail")) {
                if (devId.equals(((JSONObject) d).getString("devId"))) {
                    own.add(d);
                }
            }
            if (!own.isEmpty()) {
                JSONObject mc = new JSONObject();
                mc.put("groupName", group.getString("groupName"));
                mc.put("groupDetail", own);
                mcGroups.add(mc);
            }
        }
        JSONArray datapoints = new JSONArray();
        for (JSONObject point : switches(device)) {
            JSONObject dp = new JSONObject();
            dp.put("dpId", point.getIntValue("id"));
            dp.put("code", point.getString("code"));
            dp.put("name", point.getString("name"));
            datapoints.add(dp);
        }
        JSONObject menu = new JSONObject();
        menu.put("mcGroups", mcGroups);
        menu.put("parentRules", new JSONArray());
        menu.put("datapoints", datapoints);
        return menu;
    }

    private synchronized JSONObject multiGroupOf(JSONObject device, int dpId) {
        JSONObject answer = new JSONObject();
        for (JSONObject group : multiGroups) {
            if (detail(group, device.getString("devId"), dpId) != null) {
                answer.put("multiGroup", group);
            }
        }
        answer.put("parentRules", new JSONArray());
        return answer;
    }

    /** Saves a group as the app built it (GroupExprBean); one without data points is removed. */
    private synchronized JSONObject save(JSONObject expr) throws TuyaCloud.CloudException {
        JSONObject group = null;
        for (JSONObject g : multiGroups) {
            if (g.getLongValue("id") == expr.getLongValue("id")) {
                group = g;
            }
        }
        JSONArray details = expr.getJSONArray("groupDetailBeans");
        if (details == null) {
            multiGroups.remove(group);
            return group == null ? new JSONObject() : group;
        }
        if (group == null) {
            group = new JSONObject();
            group.put("id", nextId++);
            group.put("enabled", true);
            multiGroups.add(group);
        }
        JSONArray saved = new JSONArray();
        for (Object d : details) {
            JSONObject in = (JSONObject) d;
            if (FamilyCloud.get().deviceJson(in.getString("devId")) == null) {
                throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
            }
            JSONObject detail = new JSONObject();
            detail.put("id", in.getLongValue("id") != 0 ? in.getLongValue("id") : nextId++);
            detail.put("devId", in.getString("devId"));
            detail.put("dpId", in.getIntValue("dpId"));
            detail.put("dpName", in.getString("switchName"));
            saved.add(detail);
        }
        group.put("groupName", expr.getString("groupName"));
        group.put("groupDetail", saved);
        return group;
    }

    private synchronized Boolean enable(ApiParams params, boolean enabled) throws TuyaCloud.CloudException {
        for (JSONObject group : multiGroups) {
            if (group.getLongValue("id") == Long.parseLong(String.valueOf(params.getPostData().get("groupId")))) {
                group.put("enabled", enabled);
                return true;
            }
        }
        throw new TuyaCloud.CloudException("GROUP_NOT_EXISTS", "The group does not exist");
    }

    /** The rooms of the device's home and the switch data points of its other devices. */
    private static JSONObject chooseList(JSONObject device) {
        JSONObject home = FamilyCloud.get().homeJson(device.getLongValue("homeId"));
        JSONArray rooms = new JSONArray();
        for (Object r : home.getJSONArray("rooms")) {
            rooms.add(((JSONObject) r).getString("name"));
        }
        JSONArray devices = new JSONArray();
        for (Object d : home.getJSONArray("deviceList")) {
            JSONObject other = FamilyCloud.get().deviceJson(((JSONObject) d).getString("devId"));
            if (other.getString("devId").equals(device.getString("devId"))) {
                continue;
            }
            JSONObject room = FamilyCloud.get().roomOf(other.getString("devId"), "devIds");
            for (JSONObject point : switches(other)) {
                JSONObject offered = new JSONObject();
                offered.put("devId", other.getString("devId"));
                offered.put("name", other.getString("name"));
                offered.put("dpId", point.getIntValue("id"));
                offered.put("dpName", point.getString("name"));
                offered.put("roomName", room == null ? "" : room.getString("name"));
                offered.put("time", other.getLongValue("time"));
                devices.add(offered);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("rooms", rooms);
        answer.put("devices", devices);
        return answer;
    }

    // ---- linkage: devices linked to a parent device ----

    /** The devices linked to a device (a copy). */
    public synchronized List<String> linkedDevIds(String devId) {
        return new ArrayList<>(linkedOf(devId));
    }

    private List<String> linkedOf(String devId) {
        List<String> linked = devLinks.get(devId);
        if (linked == null) {
            linked = new ArrayList<>();
            devLinks.put(devId, linked);
        }
        return linked;
    }

    private static JSONObject linkJson(String devId, String parentId) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        JSONObject link = new JSONObject();
        link.put("devId", devId);
        link.put("name", device == null ? devId : device.getString("name"));
        link.put("parentId", parentId);
        return link;
    }

    private synchronized JSONArray links(JSONObject device) {
        JSONArray list = new JSONArray();
        for (String devId : linkedOf(device.getString("devId"))) {
            list.add(linkJson(devId, device.getString("devId")));
        }
        return list;
    }

    /** The other devices of the device's home that are linked to no device. */
    private synchronized JSONArray candidates(JSONObject device) {
        List<String> taken = new ArrayList<>();
        for (List<String> linked : devLinks.values()) {
            taken.addAll(linked);
        }
        JSONArray list = new JSONArray();
        for (Object d : FamilyCloud.get().homeJson(device.getLongValue("homeId")).getJSONArray("deviceList")) {
            String devId = ((JSONObject) d).getString("devId");
            if (!devId.equals(device.getString("devId")) && !taken.contains(devId) && !devLinks.containsKey(devId)) {
                list.add(linkJson(devId, null));
            }
        }
        return list;
    }

    private synchronized Boolean saveLinks(JSONObject device, List<String> devIds) throws TuyaCloud.CloudException {
        for (String devId : devIds) {
            JSONObject other = FamilyCloud.get().deviceJson(devId);
            if (other == null || other.getLongValue("homeId") != device.getLongValue("homeId")) {
                throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
            }
            if (!linkedOf(device.getString("devId")).contains(devId)) {
                linkedOf(device.getString("devId")).add(devId);
            }
        }
        return true;
    }

    private synchronized JSONArray removeLink(JSONObject device, String linkedDevId) {
        linkedOf(device.getString("devId")).remove(linkedDevId);
        return links(device);
    }

    private synchronized JSONArray updateLinks(JSONObject device, Map<String, Object> post) {
        linkSettings.put(device.getString("devId"), new JSONObject(post));
        return links(device);
    }

    /** The name of the device's link of a type, renamed first when a name is given. */
    private synchronized JSONObject linkInfo(JSONObject device, String type, String name) {
        String key = device.getString("devId") + "/" + type;
        if (name != null) {
            linkSettings.put(key, name);
        }
        JSONObject info = new JSONObject();
        info.put("devId", device.getString("devId"));
        info.put("type", type);
        info.put("name", linkSettings.get(key));
        return info;
    }
}
