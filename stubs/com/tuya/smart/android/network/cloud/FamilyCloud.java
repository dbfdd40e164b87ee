// Stand-in for the Tuya cloud's home services: homes (name, location, rooms), members with roles and invitations,
// devices and groups in homes and rooms, display orders, device sharing, room name lists, notices and the dashboard.
// Part of the in-memory cloud (TuyaCloud installs it); written from the app's callers. Kept in the cloud's preferences
// beside the accounts, so that a new start of the app finds the homes.
package com.tuya.smart.android.network.cloud;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.user.bean.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class FamilyCloud {

    /** Member status: invited and not yet answered, joined, refused. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_REFUSED = 3;
    /** Biz types of the display order and room relations. */
    public static final int TYPE_GROUP = 5;
    public static final int TYPE_DEVICE = 6;

    private static final List<String> DEFAULT_ROOMS = Arrays.asList("Living room", "Master bedroom", "Second bedroom",
            "Dining room", "Kitchen", "Study room");
    private static final List<String> RECOMMEND_ROOMS = Arrays.asList("Living room", "Master bedroom", "Second bedroom",
            "Dining room", "Kitchen", "Study room", "Balcony", "Bathroom", "Children's room", "Garage", "Garden");

    private final TuyaCloud cloud;
    private final SharedPreferences prefs;
    /** {"nextId": n, "homes": {id: home}, "devices": {devId: device}, "groups": {id: group}, "shares": [relation]} */
    private final JSONObject data;

    /**
     * All homes, members, devices and shares live in this one app's preferences, so no other phone
     * sees them, unlike the Tuya cloud, where every member's app reads the same homes.
     */
    private FamilyCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        this.prefs = cloud.getContext().getSharedPreferences("tuya_cloud", 0);
        JSONObject saved = JSON.parseObject(prefs.getString("families", "{}"));
        data = saved != null ? saved : new JSONObject();
        for (String key : new String[]{"homes", "devices", "groups"}) {
            if (!data.containsKey(key)) {
                data.put(key, new JSONObject());
            }
        }
        if (!data.containsKey("shares")) {
            data.put("shares", new JSONArray());
        }
        if (!data.containsKey("nextId")) {
            data.put("nextId", 1000L);
        }
    }

    static void install(final TuyaCloud cloud) {
        final FamilyCloud f = new FamilyCloud(cloud);
        cloud.addApi("tuya.m.room.default.list", params -> names(DEFAULT_ROOMS));
        cloud.addApi("tuya.m.room.recommend.list", params -> names(RECOMMEND_ROOMS));
        // homes
        cloud.addApi("tuya.m.location.list", params -> f.homeList());
        cloud.addApi("tuya.m.location.add", params -> f.createHome(params.getPostData()));
        cloud.addApi("tuya.m.location.get", params -> f.homeDetail(f.visibleHome(params)));
        cloud.addApi("tuya.m.location.update", params -> f.updateHome(params.getPostData()));
        cloud.addApi("tuya.m.location.delete", params -> f.dismissHome(params));
        cloud.addApi("tuya.m.location.display.order", params -> f.sortDevInHome(params));
        cloud.addApi("tuya.m.location.sort", params -> f.sortHome(params));
        // rooms
        cloud.addApi("tuya.m.room.list", params -> f.homeDetail(f.visibleHome(params)).getJSONArray("rooms"));
        cloud.addApi("tuya.m.room.add", params -> f.addRoom(params));
        cloud.addApi("tuya.m.room.delete", params -> f.removeRoom(params));
        cloud.addApi("tuya.m.room.sort", params -> f.sortRoom(params));
        cloud.addApi("tuya.m.room.update", params -> f.updateRoom(params));
        cloud.addApi("tuya.m.room.relation.add", params -> f.roomRelation(params, true));
        cloud.addApi("tuya.m.room.relation.remove", params -> f.roomRelation(params, false));
        cloud.addApi("tuya.m.room.relation.save", params -> f.moveToRoom(params));
        // members and invitations
        cloud.addApi("tuya.m.home.member.list", params -> f.memberList(params));
        cloud.addApi("tuya.m.home.member.add", params -> f.addMember(params.getPostData()));
        cloud.addApi("tuya.m.home.member.account.add", params -> f.addMember(params.getPostData()) != null);
        cloud.addApi("tuya.m.home.member.update", params -> f.updateMember(params));
        cloud.addApi("tuya.m.home.member.remove", params -> f.removeMember(params, false));
        cloud.addApi("tuya.m.home.member.leave", params -> f.removeMember(params, true));
        cloud.addApi("tuya.m.home.invitation.process", params -> f.processInvitation(params));
        cloud.addApi("tuya.m.home.member.device.list", params -> f.memberDevices(params));
        // sharing
        cloud.addApi("tuya.m.device.share.users", params -> f.shareUsers(params));
        cloud.addApi("tuya.m.device.share.add.member", params -> f.shareWithMember(params));
        cloud.addApi("tuya.m.device.share.disable", params -> f.disableShare(params));
        cloud.addApi("tuya.m.device.share.received.remove", params -> f.removeReceivedShare(params));
        cloud.addApi("tuya.m.device.share.received.info", params -> f.shareInfo(params, true));
        cloud.addApi("tuya.m.device.share.sent.info", params -> f.shareInfo(params, false));
        cloud.addApi("tuya.m.device.share.received.list", params -> f.shareRelations(true));
        cloud.addApi("tuya.m.device.share.sent.list", params -> f.shareRelations(false));
        cloud.addApi("tuya.m.group.share.users", params -> f.groupShareUsers(params));
        cloud.addApi("tuya.m.group.share.remove", params -> f.removeGroupShare(params));
        cloud.addApi("tuya.m.device.share.received.rename", params -> f.renameShare(params, "receiverRemark"));
        cloud.addApi("tuya.m.device.share.sent.rename", params -> f.renameShare(params, "ownerRemark"));
        cloud.addApi("tuya.m.device.share.received.relation.remove", params -> f.removeReceivedRelation(params));
        // the receiver's side: who shared a device or group, a shared group given up
        cloud.addApi("tuya.m.device.share.info.get", params -> f.sharerInfo(params.getPostData().get("devId"), "devIds"));
        cloud.addApi("tuya.m.group.share.info.get", params -> f.sharerInfo(params.getPostData().get("groupId"), "groupIds"));
        cloud.addApi("tuya.m.group.share.received.remove", params -> f.removeReceivedShare(params));
        // notices and the dashboard
        cloud.addApi("tuya.m.home.notice.get", params -> f.notice());
        cloud.addApi("tuya.m.home.dashboard.get", params -> f.dashboard(params));
        // the home tab's switches
        cloud.addApi("tuya.m.device.dp.publish", params -> f.publishDps(params));
        // the home tab: device warnings
        f.installWarnings(cloud);
        instances.put(cloud, f);
    }

    private static final Map<TuyaCloud, FamilyCloud> instances = new java.util.WeakHashMap<>();

    /** The home part of the current cloud. */
    public static FamilyCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    // ---- the stand-in's own pairing: a device or a group joins a home ----

    /** Puts a device into a home as the stand-in's pairing does; it takes the highest display order of the home, so it shows first. */
    public synchronized void addDevice(long homeId, String devId, String name, String productId, boolean online,
                                       Map<String, Object> dps) {
        JSONObject home = homes().getJSONObject(String.valueOf(homeId));
        JSONObject device = new JSONObject();
        device.put("devId", devId);
        device.put("name", name);
        device.put("productId", productId);
        device.put("isOnline", online);
        device.put("dps", dps == null ? new JSONObject() : new JSONObject(dps));
        device.put("homeId", homeId);
        device.put("time", System.currentTimeMillis() / 1000);
        device.put("homeDisplayOrder", home.getJSONArray("devIds").size() + home.getJSONArray("groupIds").size());
        data.getJSONObject("devices").put(devId, device);
        home.getJSONArray("devIds").add(devId);
        save();
    }

    /** Puts a group of devices into a home; returns its id. */
    public synchronized long addGroup(long homeId, String name, List<String> devIds) {
        JSONObject home = homes().getJSONObject(String.valueOf(homeId));
        long id = nextId();
        JSONObject group = new JSONObject();
        group.put("id", id);
        group.put("name", name);
        group.put("homeId", homeId);
        group.put("devIds", new JSONArray(new ArrayList<Object>(devIds)));
        group.put("time", System.currentTimeMillis() / 1000);
        group.put("homeDisplayOrder", home.getJSONArray("devIds").size() + home.getJSONArray("groupIds").size());
        data.getJSONObject("groups").put(String.valueOf(id), group);
        home.getJSONArray("groupIds").add(id);
        save();
        return id;
    }

    // ---- reads for the SDK's local data (getDataInstance) ----

    /** The home's detail as the logged-in user sees it, or null when the user is no member of it. */
    public synchronized JSONObject homeJson(long homeId) {
        JSONObject home = homes().getJSONObject(String.valueOf(homeId));
        return home == null || member(home, cloud.sessionKey()) == null ? null : homeDetail(home);
    }

    public synchronized JSONObject deviceJson(String devId) {
        JSONObject device = data.getJSONObject("devices").getJSONObject(devId);
        return device == null ? null : shared(withRoom(device, devId, "devIds"), devId, "devIds", "isShare");
    }

    public synchronized JSONObject groupJson(long groupId) {
        JSONObject group = data.getJSONObject("groups").getJSONObject(String.valueOf(groupId));
        return group == null ? null : shared(withRoom(group, String.valueOf(groupId), "groupIds"), String.valueOf(groupId),
                "groupIds", "share");
    }

    /** A device or group that a share gives the logged-in user carries the bean's share flag. */
    private JSONObject shared(JSONObject out, String id, String list, String flag) {
        if (receivedShare(id, list) != null) {
            out.put(flag, true);
        }
        return out;
    }

    /** The share relation that gives the logged-in user the device ("devIds") or group ("groupIds"), or null. */
    private JSONObject receivedShare(Object id, String list) {
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (TextUtils.equals(share.getString("receiver"), cloud.sessionKey())
                    && contains("devIds".equals(list) ? share.getJSONArray("devIds") : groupIds(share), String.valueOf(id))) {
                return share;
            }
        }
        return null;
    }

    /** Who shared the device or group with the user: the sharer's account and phone, and the name the user gave them. */
    private synchronized JSONObject sharerInfo(Object id, String list) throws TuyaCloud.CloudException {
        me();
        JSONObject share = receivedShare(id, list);
        if (share == null) {
            throw new TuyaCloud.CloudException("SHARE_NOT_EXISTS", "It is not shared with you");
        }
        User owner = cloud.userOf(share.getString("owner"));
        JSONObject answer = new JSONObject();
        answer.put("name", owner == null ? "" : owner.getUsername());
        answer.put("mobile", owner == null ? "" : owner.getMobile());
        answer.put("shareName", share.getString("receiverRemark"));
        return answer;
    }

    /** The room holding a device ("devIds") or group ("groupIds"), or null. */
    public synchronized JSONObject roomOf(String id, String list) {
        for (Object h : homes().values()) {
            for (Object r : ((JSONObject) h).getJSONArray("rooms")) {
                if (contains(((JSONObject) r).getJSONArray(list), id)) {
                    return room((JSONObject) h, (JSONObject) r);
                }
            }
        }
        return null;
    }

    // ---- homes ----

    private JSONArray homeList() throws TuyaCloud.CloudException {
        String me = me();
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (Object h : homes().values()) {
                if (member((JSONObject) h, me) != null) {
                    list.add(homeDetail((JSONObject) h));
                }
            }
        }
        list.sort(java.util.Comparator.comparingInt(h -> homeOrder((JSONObject) h, me)));
        return list;
    }

    private synchronized JSONObject createHome(Map<String, Object> post) throws TuyaCloud.CloudException {
        String me = me();
        String name = (String) post.get("name");
        if (TextUtils.isEmpty(name) || name.trim().isEmpty()) {
            throw new TuyaCloud.CloudException("HOME_NAME_EMPTY", "The home name is empty");
        }
        long id = nextId();
        JSONObject home = new JSONObject();
        home.put("homeId", id);
        home.put("name", name);
        home.put("lon", post.get("lon"));
        home.put("lat", post.get("lat"));
        home.put("geoName", post.get("geoName"));
        home.put("rooms", new JSONArray());
        home.put("devIds", new JSONArray());
        home.put("groupIds", new JSONArray());
        JSONArray members = new JSONArray();
        JSONObject owner = newMember(me, null, true, STATUS_JOINED);
        owner.put("owner", true);
        members.add(owner);
        home.put("members", members);
        homes().put(String.valueOf(id), home);
        Object rooms = post.get("rooms");
        if (rooms instanceof List) {
            for (Object room : (List<?>) rooms) {
                newRoom(home, String.valueOf(room));
            }
        }
        save();
        return homeDetail(home);
    }

    private synchronized boolean updateHome(Map<String, Object> post) throws TuyaCloud.CloudException {
        JSONObject home = adminHome(post.get("homeId"));
        String name = (String) post.get("name");
        if (TextUtils.isEmpty(name)) {
            throw new TuyaCloud.CloudException("HOME_NAME_EMPTY", "The home name is empty");
        }
        home.put("name", name);
        home.put("lon", post.get("lon"));
        home.put("lat", post.get("lat"));
        home.put("geoName", post.get("geoName"));
        Object rooms = post.get("rooms");
        if (rooms instanceof List) {
            for (Object room : (List<?>) rooms) {
                if (findRoomByName(home, String.valueOf(room)) == null) {
                    newRoom(home, String.valueOf(room));
                }
            }
        }
        save();
        return true;
    }

    private synchronized boolean dismissHome(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        if (!member(home, me()).getBooleanValue("owner")) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Only the owner can remove the home");
        }
        homes().remove(home.getString("homeId"));
        save();
        return true;
    }

    private synchronized boolean sortDevInHome(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONArray order = JSON.parseArray(JSON.toJSONString(params.getPostData().get("list")));
        for (int i = 0; i < order.size(); i++) {
            JSONObject item = order.getJSONObject(i);
            JSONObject target = item.getIntValue("bizType") == TYPE_GROUP
                    ? data.getJSONObject("groups").getJSONObject(item.getString("bizId"))
                    : data.getJSONObject("devices").getJSONObject(item.getString("bizId"));
            if (target != null && home.getLongValue("homeId") == target.getLongValue("homeId")) {
                target.put("homeDisplayOrder", order.size() - 1 - i);
            }
        }
        save();
        return true;
    }

    // ---- rooms ----

    private synchronized JSONObject addRoom(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = adminHome(params.getPostData().get("homeId"));
        String name = (String) params.getPostData().get("name");
        if (TextUtils.isEmpty(name)) {
            throw new TuyaCloud.CloudException("ROOM_NAME_EMPTY", "The room name is empty");
        }
        JSONObject room = newRoom(home, name);
        save();
        return room(home, room);
    }

    private synchronized boolean removeRoom(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = adminHome(params.getPostData().get("homeId"));
        JSONArray rooms = home.getJSONArray("rooms");
        rooms.remove(roomIn(home, params.getPostData().get("roomId")));
        save();
        return true;
    }

    private synchronized boolean sortRoom(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = adminHome(params.getPostData().get("homeId"));
        List<?> ids = (List<?>) params.getPostData().get("ids");
        for (int i = 0; i < ids.size(); i++) {
            roomIn(home, ids.get(i)).put("displayOrder", i);
        }
        home.getJSONArray("rooms").sort((a, b) -> Integer.compare(((JSONObject) a).getIntValue("displayOrder"),
                ((JSONObject) b).getIntValue("displayOrder")));
        save();
        return true;
    }

    private synchronized boolean updateRoom(ApiParams params) throws TuyaCloud.CloudException {
        Object[] found = adminRoom(params.getPostData().get("roomId"));
        String name = (String) params.getPostData().get("name");
        if (TextUtils.isEmpty(name)) {
            throw new TuyaCloud.CloudException("ROOM_NAME_EMPTY", "The room name is empty");
        }
        ((JSONObject) found[1]).put("name", name);
        save();
        return true;
    }

    /** Adds a device or a group to a room (leaving any other room of the home), or takes it out. */
    private synchronized boolean roomRelation(ApiParams params, boolean add) throws TuyaCloud.CloudException {
        Object[] found = adminRoom(params.getPostData().get("roomId"));
        String list = ((Number) params.getPostData().get("type")).intValue() == TYPE_GROUP ? "groupIds" : "devIds";
        String id = String.valueOf(params.getPostData().get("id"));
        if (add) {
            for (Object r : ((JSONObject) found[0]).getJSONArray("rooms")) {
                remove(((JSONObject) r).getJSONArray(list), id);
            }
            ((JSONObject) found[1]).getJSONArray(list).add(id);
        } else {
            remove(((JSONObject) found[1]).getJSONArray(list), id);
        }
        save();
        return true;
    }

    /** The room's devices and groups become exactly the given list. */
    private synchronized boolean moveToRoom(ApiParams params) throws TuyaCloud.CloudException {
        Object[] found = adminRoom(params.getPostData().get("roomId"));
        JSONObject room = (JSONObject) found[1];
        JSONArray devIds = new JSONArray();
        JSONArray groupIds = new JSONArray();
        for (Object o : JSON.parseArray(JSON.toJSONString(params.getPostData().get("list")))) {
            JSONObject item = (JSONObject) o;
            (item.getIntValue("type") == TYPE_GROUP ? groupIds : devIds).add(item.getString("id"));
        }
        for (Object r : ((JSONObject) found[0]).getJSONArray("rooms")) {
            ((JSONObject) r).getJSONArray("devIds").removeIf(devIds::contains);
            ((JSONObject) r).getJSONArray("groupIds").removeIf(groupIds::contains);
        }
        room.put("devIds", devIds);
        room.put("groupIds", groupIds);
        save();
        return true;
    }

    // ---- members and invitations ----

    private synchronized JSONArray memberList(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONArray list = new JSONArray();
        for (Object m : home.getJSONArray("members")) {
            list.add(memberOut(home, (JSONObject) m));
        }
        return list;
    }

    /** An admin adds a registered account; its user sees the home as an invitation (status 1). */
    private synchronized JSONObject addMember(Map<String, Object> post) throws TuyaCloud.CloudException {
        JSONObject home = adminHome(post.get("homeId"));
        String countryCode = (String) post.get("countryCode");
        String account = (String) post.get("account");
        if (TextUtils.isEmpty(account) || !cloud.hasAccount(countryCode, account)) {
            throw new TuyaCloud.CloudException("USER_NOT_EXISTS", "The account does not exist");
        }
        String key = TuyaCloud.accountKey(countryCode, account);
        JSONObject member = member(home, key);
        if (member != null && member.getIntValue("status") != STATUS_REFUSED) {
            throw new TuyaCloud.CloudException("MEMBER_EXISTS", "The account is already a member of this home");
        }
        if (member != null) {
            home.getJSONArray("members").remove(member);
        }
        member = newMember(key, (String) post.get("name"), Boolean.TRUE.equals(post.get("admin")), STATUS_PENDING);
        home.getJSONArray("members").add(member);
        save();
        return memberOut(home, member);
    }

    private synchronized boolean updateMember(ApiParams params) throws TuyaCloud.CloudException {
        Map<String, Object> post = params.getPostData();
        JSONObject home = null;
        for (Object h : homes().values()) {
            for (Object m : ((JSONObject) h).getJSONArray("members")) {
                if (String.valueOf(post.get("memberId")).equals(((JSONObject) m).getString("memberId"))) {
                    home = (JSONObject) h;
                }
            }
        }
        if (home == null || member(home, me()) == null) {
            throw new TuyaCloud.CloudException("MEMBER_NOT_EXISTS", "The member does not exist");
        }
        JSONObject member = memberById(home, post.get("memberId"));
        boolean self = TextUtils.equals(member.getString("key"), me());
        if (!self && !member(home, me()).getBooleanValue("admin")) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Only an administrator can change other members");
        }
        if (post.containsKey("name")) {
            member.put("nickName", post.get("name"));
        }
        if (post.get("headPic") != null) {
            member.put("headPic", post.get("headPic"));
        }
        if (post.containsKey("admin") && !member.getBooleanValue("owner")) {
            if (self && !member.getBooleanValue("admin") && Boolean.TRUE.equals(post.get("admin"))) {
                throw new TuyaCloud.CloudException("NO_PERMISSION", "A member cannot make itself administrator");
            }
            member.put("admin", post.get("admin"));
        }
        save();
        return true;
    }

    /** An admin removes a member, or a member leaves; the owner can do neither to himself. */
    private synchronized boolean removeMember(ApiParams params, boolean leave) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONObject member = memberById(home, params.getPostData().get("memberId"));
        boolean self = TextUtils.equals(member.getString("key"), me());
        if (leave != self || (!self && !member(home, me()).getBooleanValue("admin"))) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "No permission to remove this member");
        }
        if (member.getBooleanValue("owner")) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "The owner cannot leave the home");
        }
        home.getJSONArray("members").remove(member);
        save();
        return true;
    }

    private synchronized boolean processInvitation(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = homeOf(params.getPostData().get("homeId"));
        JSONObject member = home == null ? null : member(home, me());
        if (member == null || member.getIntValue("status") != STATUS_PENDING) {
            throw new TuyaCloud.CloudException("INVITATION_INVALID", "The invitation is no longer valid");
        }
        member.put("status", Boolean.TRUE.equals(params.getPostData().get("accept")) ? STATUS_JOINED : STATUS_REFUSED);
        save();
        return true;
    }

    /** memberId -> the devices of the home shared with that member. */
    private synchronized JSONObject memberDevices(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONObject answer = new JSONObject();
        for (Object m : home.getJSONArray("members")) {
            JSONArray devices = new JSONArray();
            for (Object s : data.getJSONArray("shares")) {
                JSONObject share = (JSONObject) s;
                if (TextUtils.equals(share.getString("receiver"), ((JSONObject) m).getString("key"))) {
                    for (Object devId : share.getJSONArray("devIds")) {
                        JSONObject device = data.getJSONObject("devices").getJSONObject((String) devId);
                        if (device != null && device.getLongValue("homeId") == home.getLongValue("homeId")) {
                            devices.add(device);
                        }
                    }
                }
            }
            answer.put(((JSONObject) m).getString("memberId"), devices);
        }
        return answer;
    }

    // ---- device sharing: one relation per owner and receiver, holding the shared devices ----

    private synchronized JSONArray shareUsers(ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("devId");
        ownDevice(devId);
        JSONArray users = new JSONArray();
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (contains(share.getJSONArray("devIds"), devId)) {
                users.add(shareUser(share, share.getString("receiver"), share.getString("ownerRemark")));
            }
        }
        return users;
    }

    /** Shares devices of the user's homes with a relation's receiver, or with a registered account (a new relation). */
    private synchronized long shareWithMember(ApiParams params) throws TuyaCloud.CloudException {
        Map<String, Object> post = params.getPostData();
        JSONObject share;
        if (post.get("account") != null) {
            String countryCode = (String) post.get("countryCode");
            String account = (String) post.get("account");
            if (!cloud.hasAccount(countryCode, account)) {
                throw new TuyaCloud.CloudException("USER_NOT_EXISTS", "The account does not exist");
            }
            String key = TuyaCloud.accountKey(countryCode, account);
            if (key.equals(me())) {
                throw new TuyaCloud.CloudException("SHARE_SELF", "Devices cannot be shared with yourself");
            }
            share = relation(me(), key);
            if (share == null) {
                share = new JSONObject();
                share.put("id", nextId());
                share.put("owner", me());
                share.put("receiver", key);
                // until renamed, each side's remark name is the other user's name
                share.put("ownerRemark", cloud.userOf(key).getUsername());
                share.put("receiverRemark", cloud.userOf(me()).getUsername());
                share.put("devIds", new JSONArray());
                data.getJSONArray("shares").add(share);
            }
        } else {
            share = share(post.get("memberId"));
            if (!TextUtils.equals(share.getString("owner"), me())) {
                throw new TuyaCloud.CloudException("NO_PERMISSION", "Not your share");
            }
        }
        if (post.get("devIds") != null) {
            for (Object devId : (List<?>) post.get("devIds")) {
                ownDevice((String) devId);
                if (!contains(share.getJSONArray("devIds"), (String) devId)) {
                    share.getJSONArray("devIds").add(devId);
                }
            }
        }
        if (post.get("groupIds") != null) {
            if (!share.containsKey("groupIds")) {
                share.put("groupIds", new JSONArray());
            }
            for (Object groupId : (List<?>) post.get("groupIds")) {
                ownGroup(String.valueOf(groupId));
                if (!contains(share.getJSONArray("groupIds"), String.valueOf(groupId))) {
                    share.getJSONArray("groupIds").add(String.valueOf(groupId));
                }
            }
        }
        save();
        return share.getLongValue("id");
    }

    /** The user's share relations, as SharedUserInfoBean: the sharing users (received) or the receiving ones (sent). */
    private synchronized JSONArray shareRelations(boolean received) throws TuyaCloud.CloudException {
        String me = me();
        JSONArray list = new JSONArray();
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (me.equals(share.getString(received ? "receiver" : "owner"))) {
                list.add(shareUser(share, share.getString(received ? "owner" : "receiver"),
                        share.getString(received ? "receiverRemark" : "ownerRemark")));
            }
        }
        return list;
    }

    /** The users a group is shared with: {id (the relation), name (the remark), username, headPic, gid (the home)}. */
    private synchronized JSONArray groupShareUsers(ApiParams params) throws TuyaCloud.CloudException {
        String groupId = String.valueOf(params.getPostData().get("groupId"));
        JSONObject group = ownGroup(groupId);
        JSONArray users = new JSONArray();
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (share.containsKey("groupIds") && contains(share.getJSONArray("groupIds"), groupId)) {
                User user = cloud.userOf(share.getString("receiver"));
                JSONObject out = new JSONObject();
                out.put("id", share.get("id"));
                out.put("name", share.getString("ownerRemark"));
                out.put("username", user == null ? "" : user.getUsername());
                out.put("gid", group.get("homeId"));
                users.add(out);
            }
        }
        return users;
    }

    private synchronized boolean removeGroupShare(ApiParams params) throws TuyaCloud.CloudException {
        String groupId = String.valueOf(params.getPostData().get("groupId"));
        ownGroup(groupId);
        JSONObject share = share(params.getPostData().get("memberId"));
        if (!share.containsKey("groupIds") || !remove(share.getJSONArray("groupIds"), groupId)) {
            throw new TuyaCloud.CloudException("SHARE_NOT_EXISTS", "The group is not shared with this user");
        }
        save();
        return true;
    }

    private synchronized boolean disableShare(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject share = share(params.getPostData().get("memberId"));
        if (!TextUtils.equals(share.getString("owner"), me())) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Not your share");
        }
        remove(share.getJSONArray("devIds"), (String) params.getPostData().get("devId"));
        save();
        return true;
    }

    private synchronized boolean removeReceivedShare(ApiParams params) throws TuyaCloud.CloudException {
        Object id = params.getPostData().get("devId");
        String devId = String.valueOf(id != null ? id : params.getPostData().get("groupId"));
        boolean removed = false;
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (TextUtils.equals(share.getString("receiver"), me())) {
                removed |= remove(share.getJSONArray("devIds"), devId) | remove(groupIds(share), devId);
            }
        }
        if (!removed) {
            throw new TuyaCloud.CloudException("SHARE_NOT_EXISTS", "The device is not shared with you");
        }
        save();
        return true;
    }

    private synchronized JSONObject shareInfo(ApiParams params, boolean received) throws TuyaCloud.CloudException {
        Object byDevice = params.getPostData().get("devId");
        JSONObject share = byDevice == null ? share(params.getPostData().get("relationId")) : receivedShare(byDevice, "devIds");
        if (share == null) {
            throw new TuyaCloud.CloudException("SHARE_NOT_EXISTS", "The device is not shared with you");
        }
        String other = received ? share.getString("owner") : share.getString("receiver");
        if (!TextUtils.equals(received ? share.getString("receiver") : share.getString("owner"), me())) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Not your share");
        }
        JSONObject answer = new JSONObject();
        User user = cloud.userOf(other);
        answer.put("nameWithoutRemark", user == null ? "" : user.getUsername());
        answer.put("remarkName", share.getString(received ? "receiverRemark" : "ownerRemark"));
        answer.put("name", answer.getString("remarkName"));
        JSONArray devices = new JSONArray();
        for (Object devId : share.getJSONArray("devIds")) {
            JSONObject device = data.getJSONObject("devices").getJSONObject((String) devId);
            if (device != null) {
                devices.add(shareItem(String.valueOf(devId), device, "devIds"));
            }
        }
        // the receiver's list holds the shared groups too, after the devices
        for (Object groupId : received ? groupIds(share) : new JSONArray()) {
            JSONObject group = data.getJSONObject("groups").getJSONObject(String.valueOf(groupId));
            if (group != null) {
                devices.add(shareItem(String.valueOf(groupId), group, "groupIds"));
            }
        }
        answer.put("devices", devices);
        return answer;
    }

    /** A shared device or group as DeviceShareBean: its id, name, icon, room and home. */
    private JSONObject shareItem(String id, JSONObject thing, String list) {
        JSONObject home = homes().getJSONObject(thing.getString("homeId"));
        JSONObject room = roomOf(id, list);
        JSONObject item = new JSONObject();
        item.put("devId", id);
        item.put("share", true);
        item.put("iconUrl", thing.getString("iconUrl"));
        item.put("deviceName", thing.getString("name"));
        item.put("room", room == null ? "" : room.getString("name"));
        item.put("homeName", home == null ? "" : home.getString("name"));
        return item;
    }

    private synchronized boolean renameShare(ApiParams params, String field) throws TuyaCloud.CloudException {
        JSONObject share = share(params.getPostData().get("relationId"));
        if (!TextUtils.equals(share.getString("receiverRemark".equals(field) ? "receiver" : "owner"), me())) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Not your share");
        }
        share.put(field, params.getPostData().get("name"));
        save();
        return true;
    }

    // ---- notices and the dashboard ----

    /** The user's first unanswered invitation as a notice, or none. */
    private synchronized JSONObject notice() throws TuyaCloud.CloudException {
        String me = me();
        for (Object h : homes().values()) {
            JSONObject member = member((JSONObject) h, me);
            if (member != null && member.getIntValue("status") == STATUS_PENDING) {
                JSONObject notice = new JSONObject();
                notice.put("id", ((JSONObject) h).getLongValue("homeId"));
                notice.put("title", ((JSONObject) h).getString("name"));
                notice.put("content", "tuyaSmart://familyAction?action=no_family");
                notice.put("buttonText", ((JSONObject) h).getString("name"));
                return notice;
            }
        }
        return null;
    }

    /** The home's summary: where it is and what its devices report; no location gives only a tip to set one. */
    private synchronized JSONObject dashboard(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONObject answer = new JSONObject();
        boolean located = !TextUtils.isEmpty(home.getString("geoName"));
        answer.put("located", located);
        answer.put("city", home.getString("geoName"));
        answer.put("lon", home.get("lon"));
        answer.put("lat", home.get("lat"));
        JSONArray values = new JSONArray();
        int online = 0;
        for (Object devId : home.getJSONArray("devIds")) {
            JSONObject device = data.getJSONObject("devices").getJSONObject((String) devId);
            if (device != null && device.getBooleanValue("isOnline")) {
                online++;
            }
        }
        JSONObject devices = new JSONObject();
        devices.put("name", "devices");
        devices.put("value", home.getJSONArray("devIds").size());
        values.add(devices);
        JSONObject onlineValue = new JSONObject();
        onlineValue.put("name", "online");
        onlineValue.put("value", online);
        values.add(onlineValue);
        answer.put("values", values);
        return answer;
    }

    // ---- helpers ----

    private String me() throws TuyaCloud.CloudException {
        String me = cloud.sessionKey();
        if (me == null) {
            throw new TuyaCloud.CloudException("USER_SESSION_INVALID", "Not logged in, please log in again");
        }
        return me;
    }

    private JSONObject homes() {
        return data.getJSONObject("homes");
    }

    private long nextId() {
        long id = data.getLongValue("nextId");
        data.put("nextId", id + 1);
        return id;
    }

    private JSONObject homeOf(Object homeId) {
        return homeId == null ? null : homes().getJSONObject(String.valueOf(homeId));
    }

    /** A home the user is a member of (joined or invited). */
    private JSONObject visibleHome(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = homeOf(params.getPostData().get("homeId"));
        if (home == null || member(home, me()) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXISTS", "The home does not exist");
        }
        return home;
    }

    /** A home the user has joined as an administrator. */
    private JSONObject adminHome(Object homeId) throws TuyaCloud.CloudException {
        JSONObject home = homeOf(homeId);
        JSONObject member = home == null ? null : member(home, me());
        if (member == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXISTS", "The home does not exist");
        }
        if (!member.getBooleanValue("admin") || member.getIntValue("status") != STATUS_JOINED) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Only an administrator of the home can do this");
        }
        return home;
    }

    /** {home, room} of a room in a home the user administers. */
    private Object[] adminRoom(Object roomId) throws TuyaCloud.CloudException {
        for (Object h : homes().values()) {
            for (Object r : ((JSONObject) h).getJSONArray("rooms")) {
                if (String.valueOf(roomId).equals(((JSONObject) r).getString("roomId"))) {
                    return new Object[]{adminHome(((JSONObject) h).get("homeId")), r};
                }
            }
        }
        throw new TuyaCloud.CloudException("ROOM_NOT_EXISTS", "The room does not exist");
    }

    private JSONObject roomIn(JSONObject home, Object roomId) throws TuyaCloud.CloudException {
        for (Object r : home.getJSONArray("rooms")) {
            if (String.valueOf(roomId).equals(((JSONObject) r).getString("roomId"))) {
                return (JSONObject) r;
            }
        }
        throw new TuyaCloud.CloudException("ROOM_NOT_EXISTS", "The room does not exist");
    }

    private static JSONObject findRoomByName(JSONObject home, String name) {
        for (Object r : home.getJSONArray("rooms")) {
            if (name.equals(((JSONObject) r).getString("name"))) {
                return (JSONObject) r;
            }
        }
        return null;
    }

    private JSONObject newRoom(JSONObject home, String name) {
        JSONObject room = new JSONObject();
        room.put("roomId", nextId());
        room.put("name", name);
        room.put("displayOrder", home.getJSONArray("rooms").size());
        room.put("devIds", new JSONArray());
        room.put("groupIds", new JSONArray());
        home.getJSONArray("rooms").add(room);
        return room;
    }

    private JSONObject newMember(String key, String nickName, boolean admin, int status) {
        JSONObject member = new JSONObject();
        member.put("memberId", nextId());
        member.put("key", key);
        User user = cloud.userOf(key);
        member.put("nickName", !TextUtils.isEmpty(nickName) ? nickName : user != null ? user.getUsername() : key);
        member.put("admin", admin);
        member.put("status", status);
        return member;
    }

    private static JSONObject member(JSONObject home, String key) {
        if (key == null) {
            return null;
        }
        for (Object m : home.getJSONArray("members")) {
            if (key.equals(((JSONObject) m).getString("key"))) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    private static JSONObject memberById(JSONObject home, Object memberId) throws TuyaCloud.CloudException {
        for (Object m : home.getJSONArray("members")) {
            if (String.valueOf(memberId).equals(((JSONObject) m).getString("memberId"))) {
                return (JSONObject) m;
            }
        }
        throw new TuyaCloud.CloudException("MEMBER_NOT_EXISTS", "The member does not exist");
    }

    private JSONObject memberOut(JSONObject home, JSONObject member) {
        JSONObject out = new JSONObject();
        User user = cloud.userOf(member.getString("key"));
        out.put("memberId", member.get("memberId"));
        out.put("homeId", home.get("homeId"));
        out.put("uid", user == null ? null : user.getUid());
        out.put("account", user == null ? null : user.getUsername());
        out.put("countryCode", user == null ? null : user.getPhoneCode());
        out.put("nickName", member.get("nickName"));
        out.put("headPic", member.get("headPic"));
        out.put("admin", member.getBooleanValue("admin"));
        out.put("owner", member.getBooleanValue("owner"));
        out.put("memberStatus", member.getIntValue("status"));
        return out;
    }

    /** The home as the logged-in user sees it: its role and status, the inviter, rooms with devices and groups. */
    private JSONObject homeDetail(JSONObject home) {
        JSONObject out = new JSONObject();
        for (String key : new String[]{"homeId", "name", "lon", "lat", "geoName"}) {
            out.put(key, home.get(key));
        }
        JSONObject me = member(home, cloud.sessionKey());
        out.put("admin", me != null && me.getBooleanValue("admin"));
        out.put("role", me == null ? -1 : me.getBooleanValue("owner") ? 2 : me.getBooleanValue("admin") ? 1 : 0);
        out.put("homeStatus", me == null ? 0 : me.getIntValue("status"));
        for (Object m : home.getJSONArray("members")) {
            if (((JSONObject) m).getBooleanValue("owner")) {
                out.put("inviteName", ((JSONObject) m).getString("nickName"));
            }
        }
        JSONArray rooms = new JSONArray();
        for (Object r : home.getJSONArray("rooms")) {
            rooms.add(room(home, (JSONObject) r));
        }
        out.put("rooms", rooms);
        out.put("deviceList", items(home.getJSONArray("devIds"), "devices"));
        out.put("groupList", items(home.getJSONArray("groupIds"), "groups"));
        JSONArray sharedDevices = new JSONArray();
        JSONArray sharedGroups = new JSONArray();
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (me != null && me.getBooleanValue("owner") && TextUtils.equals(share.getString("receiver"), me.getString("key"))) {
                for (Object device : items(share.getJSONArray("devIds"), "devices")) {
                    ((JSONObject) device).put("isShare", true);
                    sharedDevices.add(device);
                }
                for (Object group : items(groupIds(share), "groups")) {
                    ((JSONObject) group).put("share", true);
                    sharedGroups.add(group);
                }
            }
        }
        out.put("sharedDeviceList", sharedDevices);
        out.put("sharedGroupList", sharedGroups);
        return out;
    }

    private JSONObject room(JSONObject home, JSONObject room) {
        JSONObject out = new JSONObject();
        out.put("roomId", room.get("roomId"));
        out.put("name", room.get("name"));
        out.put("displayOrder", room.get("displayOrder"));
        out.put("deviceList", items(room.getJSONArray("devIds"), "devices"));
        out.put("groupList", items(room.getJSONArray("groupIds"), "groups"));
        return out;
    }

    private JSONArray items(JSONArray ids, String kind) {
        JSONArray list = new JSONArray();
        for (Object id : ids) {
            JSONObject item = data.getJSONObject(kind).getJSONObject(String.valueOf(id));
            if (item != null) {
                list.add(item.clone());
            }
        }
        return list;
    }

    private JSONObject withRoom(JSONObject item, String id, String list) {
        JSONObject out = item.clone();
        JSONObject room = roomOf(id, list);
        out.put("roomName", room == null ? null : room.getString("name"));
        return out;
    }

    private void ownDevice(String devId) throws TuyaCloud.CloudException {
        JSONObject device = devId == null ? null : data.getJSONObject("devices").getJSONObject(devId);
        JSONObject home = device == null ? null : homeOf(device.get("homeId"));
        JSONObject member = home == null ? null : member(home, me());
        if (member == null || !member.getBooleanValue("admin")) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Only an administrator of the device's home can share it");
        }
    }

    private JSONObject ownGroup(String groupId) throws TuyaCloud.CloudException {
        JSONObject group = data.getJSONObject("groups").getJSONObject(groupId);
        JSONObject home = group == null ? null : homeOf(group.get("homeId"));
        JSONObject member = home == null ? null : member(home, me());
        if (member == null || !member.getBooleanValue("admin")) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Only an administrator of the group's home can share it");
        }
        return group;
    }

    private JSONObject relation(String owner, String receiver) {
        for (Object s : data.getJSONArray("shares")) {
            JSONObject share = (JSONObject) s;
            if (owner.equals(share.getString("owner")) && receiver.equals(share.getString("receiver"))) {
                return share;
            }
        }
        return null;
    }

    private JSONObject share(Object id) throws TuyaCloud.CloudException {
        for (Object s : data.getJSONArray("shares")) {
            if (String.valueOf(id).equals(((JSONObject) s).getString("id"))) {
                return (JSONObject) s;
            }
        }
        throw new TuyaCloud.CloudException("SHARE_NOT_EXISTS", "The share does not exist");
    }

    private JSONObject shareUser(JSONObject share, String key, String remark) {
        JSONObject out = new JSONObject();
        User user = cloud.userOf(key);
        out.put("memeberId", share.get("id"));
        out.put("remarkName", remark);
        out.put("userName", user == null ? "" : user.getUsername());
        out.put("mobile", user == null ? "" : user.getMobile());
        return out;
    }

    /** The ids of the groups a share relation holds (none before a group was shared). */
    private static JSONArray groupIds(JSONObject share) {
        return share.containsKey("groupIds") ? share.getJSONArray("groupIds") : new JSONArray();
    }

    private static boolean contains(JSONArray ids, String id) {
        for (Object o : ids) {
            if (String.valueOf(o).equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static boolean remove(JSONArray ids, String id) {
        return ids.removeIf(o -> String.valueOf(o).equals(id));
    }

    private static JSONArray names(List<String> names) {
        JSONArray list = new JSONArray();
        for (String name : names) {
            JSONObject item = new JSONObject();
            item.put("name", name);
            item.put("sel", false);
            list.add(item);
        }
        return list;
    }

    private void save() {
        prefs.edit().putString("families", data.toJSONString()).apply();
    }

    // ---- members area: the order of the user's homes ----

    /** Keeps the logged-in user's order of homes (post "homeIds") on each of its memberships as "homeOrder". */
    private synchronized boolean sortHome(ApiParams params) throws TuyaCloud.CloudException {
        String me = me();
        JSONArray ids = JSON.parseArray(JSON.toJSONString(params.getPostData().get("homeIds")));
        for (int i = 0; i < ids.size(); i++) {
            JSONObject home = homes().getJSONObject(ids.getString(i));
            JSONObject member = home == null ? null : member(home, me);
            if (member != null) {
                member.put("homeOrder", i);
            }
        }
        save();
        return true;
    }

    /** The user's place for a home of the home list (its detail); homes never sorted keep their order, last. */
    private int homeOrder(JSONObject detail, String me) {
        JSONObject home = homes().getJSONObject(detail.getString("homeId"));
        JSONObject member = home == null ? null : member(home, me);
        return member == null || !member.containsKey("homeOrder") ? Integer.MAX_VALUE : member.getIntValue("homeOrder");
    }

    // ---- sharing: a receiver drops a whole share relation (the sharing user with all their devices and groups) ----

    private synchronized boolean removeReceivedRelation(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject share = share(params.getPostData().get("memberId"));
        if (!TextUtils.equals(share.getString("receiver"), me())) {
            throw new TuyaCloud.CloudException("NO_PERMISSION", "Not your share");
        }
        data.getJSONArray("shares").remove(share);
        save();
        return true;
    }

    // ---- the home tab: device control ----

    /** Keeps the values sent to a device of a home the user is a member of; an offline device takes none. */
    private synchronized boolean publishDps(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = data.getJSONObject("devices").getJSONObject((String) params.getPostData().get("devId"));
        if (device == null || member(homes().getJSONObject(device.getString("homeId")), me()) == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        if (!device.getBooleanValue("isOnline")) {
            throw new TuyaCloud.CloudException("DEVICE_OFFLINE", "The device is offline");
        }
        // The sent values are stored and reported back at once, as if the device had applied them,
        // whereas the Tuya cloud passes them to the device, which reports what it actually set.
        JSONObject dps = new JSONObject(new java.util.LinkedHashMap<String, Object>(device.getJSONObject("dps")));
        dps.putAll(JSONObject.parseObject((String) params.getPostData().get("dps")));
        device.put("dps", dps);
        save();
        PanelCloud.get().reportDps(device.getString("devId"), JSONObject.parseObject((String) params.getPostData().get("dps")));
        return true;
    }

    // ---- the home tab: device warnings ----

    /** Per home id, the app's listeners of pushed warnings (ITuyaHome.registerProductWarnListener). */
    private final Map<Long, List<com.tuya.smart.home.sdk.api.IWarningMsgListener>> warnListeners = new java.util.HashMap<>();

    private void installWarnings(TuyaCloud cloud) {
        cloud.addApi("tuya.m.device.warn.list", params -> warnList(params));
        cloud.addApi("tuya.m.device.warn.ignore", params -> ignoreWarn(params));
    }

    /** Test hook: a device raises a warning; kept for its home and pushed later to the home's listeners. */
    public synchronized long raiseWarning(String devId, int level) {
        JSONObject device = data.getJSONObject("devices").getJSONObject(devId);
        final long homeId = device.getLongValue("homeId");
        JSONObject warn = new JSONObject();
        warn.put("id", nextId());
        warn.put("devId", devId);
        warn.put("warnLevel", level);
        warn.put("latestWarnTime", System.currentTimeMillis());
        warns(homeId).put(devId, warn);
        save();
        final com.tuya.smart.home.sdk.bean.WarnMessageBean message = new com.tuya.smart.home.sdk.bean.WarnMessageBean();
        message.setDevId(devId);
        message.setLastProdWarnId(warn.getLongValue("id"));
        message.setWarnLevel(level);
        message.setLatestWarnTime(warn.getLongValue("latestWarnTime"));
        TuyaCloud.later(() -> {
            List<com.tuya.smart.home.sdk.api.IWarningMsgListener> listeners;
            synchronized (this) {
                listeners = new ArrayList<>(warnListeners.getOrDefault(homeId, new ArrayList<>()));
            }
            for (com.tuya.smart.home.sdk.api.IWarningMsgListener listener : listeners) {
                listener.onWarnMessageArrived(message);
            }
        });
        return warn.getLongValue("id");
    }

    public synchronized void registerWarnListener(long homeId, com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        List<com.tuya.smart.home.sdk.api.IWarningMsgListener> listeners = warnListeners.get(homeId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            warnListeners.put(homeId, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterWarnListener(long homeId, com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        List<com.tuya.smart.home.sdk.api.IWarningMsgListener> listeners = warnListeners.get(homeId);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /** The warnings of the home's devices, for a member of the home. */
    private synchronized JSONArray warnList(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONArray list = new JSONArray();
        for (Object w : warns(home.getLongValue("homeId")).values()) {
            if (contains(home.getJSONArray("devIds"), ((JSONObject) w).getString("devId"))) {
                list.add(w);
            }
        }
        return list;
    }

    /** A member ignores the device's warning (the one named; a newer one stays). */
    private synchronized boolean ignoreWarn(ApiParams params) throws TuyaCloud.CloudException {
        JSONObject home = visibleHome(params);
        JSONObject warns = warns(home.getLongValue("homeId"));
        String devId = (String) params.getPostData().get("devId");
        JSONObject warn = warns.getJSONObject(devId);
        if (warn == null || warn.getLongValue("id") != ((Number) params.getPostData().get("warnId")).longValue()) {
            throw new TuyaCloud.CloudException("WARN_NOT_EXISTS", "The warning does not exist");
        }
        warns.remove(devId);
        save();
        return true;
    }

    /** {devId: warning} of a home, kept under "warns". */
    private JSONObject warns(long homeId) {
        JSONObject all = data.getJSONObject("warns");
        if (all == null) {
            all = new JSONObject();
            data.put("warns", all);
        }
        JSONObject warns = all.getJSONObject(String.valueOf(homeId));
        if (warns == null) {
            warns = new JSONObject();
            all.put(String.valueOf(homeId), warns);
        }
        return warns;
    }

    // ---- pairing area: fields of a paired device (product, icon, schema, gateway) and renaming ----

    /** Sets fields of a device that the stand-in's pairing put into a home (name, productBean, iconUrl, schema...). */
    public synchronized void updateDevice(String devId, Map<String, Object> fields) {
        JSONObject device = data.getJSONObject("devices").getJSONObject(devId);
        if (device != null) {
            device.putAll(fields);
            save();
        }
    }

    // ---- search area: a device leaves its home ----

    /** Removes the device from its home; false when there is no such device. */
    public synchronized boolean removeDevice(String devId) {
        JSONObject device = (JSONObject) data.getJSONObject("devices").remove(devId);
        if (device == null) {
            return false;
        }
        JSONObject home = homes().getJSONObject(String.valueOf(device.getLongValue("homeId")));
        if (home != null) {
            home.getJSONArray("devIds").remove(devId);
        }
        save();
        PanelCloud.get().reportRemoved(devId, device.getLongValue("homeId"));
        return true;
    }

    // ---- panels area: a group's fields and its end ----

    /** Sets fields of a group (name, devIds...); false when there is no such group. */
    public synchronized boolean updateGroup(long groupId, Map<String, Object> fields) {
        JSONObject group = data.getJSONObject("groups").getJSONObject(String.valueOf(groupId));
        if (group == null) {
            return false;
        }
        group.putAll(fields);
        save();
        return true;
    }

    /** Dismisses the group: it leaves its home and rooms; false when there is no such group. */
    public synchronized boolean removeGroup(long groupId) {
        JSONObject group = (JSONObject) data.getJSONObject("groups").remove(String.valueOf(groupId));
        if (group == null) {
            return false;
        }
        JSONObject home = homes().getJSONObject(String.valueOf(group.getLongValue("homeId")));
        if (home != null) {
            remove(home.getJSONArray("groupIds"), String.valueOf(groupId));
            for (Object room : home.getJSONArray("rooms")) {
                remove(((JSONObject) room).getJSONArray("groupIds"), String.valueOf(groupId));
            }
        }
        save();
        return true;
    }

    // ---- Bluetooth mesh: the devices of a mesh's local group ----

    /** The device ids of the mesh's nodes that hold the group address (localGroups), which hear its multicasts. */
    public synchronized List<String> meshGroupDevIds(String meshId, String localId) {
        List<String> devIds = new ArrayList<>();
        for (Object o : data.getJSONObject("devices").values()) {
            JSONObject node = (JSONObject) o;
            JSONArray groups = node.getJSONArray("localGroups");
            if (meshId != null && meshId.equals(node.getString("meshId")) && groups != null && groups.contains(localId)) {
                devIds.add(node.getString("devId"));
            }
        }
        return devIds;
    }

    /** The id of the mesh's cloud group on the group address, or 0 when there is none. */
    public synchronized long meshGroupId(String meshId, String localId) {
        for (Object o : data.getJSONObject("groups").values()) {
            JSONObject group = (JSONObject) o;
            if (meshId.equals(group.getString("meshId")) && localId.equals(group.getString("localId"))) {
                return group.getLongValue("id");
            }
        }
        return 0;
    }

    /** The mesh's nodes in the list take the group address, the others that hold it leave it. */
    public synchronized void setMeshGroupNodes(String meshId, String localId, List<?> devIds) {
        for (Object o : data.getJSONObject("devices").values()) {
            JSONObject node = (JSONObject) o;
            JSONArray groups = node.getJSONArray("localGroups") == null ? new JSONArray() : node.getJSONArray("localGroups");
            boolean held = groups.contains(localId);
            if (meshId.equals(node.getString("meshId")) && held != devIds.contains(node.getString("devId"))) {
                if (held) {
                    groups.remove(localId);
                } else {
                    groups.add(localId);
                }
                node.put("localGroups", groups);
            }
        }
        save();
    }
}
