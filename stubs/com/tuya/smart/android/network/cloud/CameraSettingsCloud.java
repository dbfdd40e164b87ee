// Stand-in for the Tuya cloud's camera settings and AI services: written from the app's camera settings pages. It
// tells which settings page a camera's product uses, where the cloud services' pages are, the third-party services
// (the catalog's), and the AI face service's state (never bought); it keeps the faces the home's cameras saw, their
// recognition records and the home's face persons for scene conditions.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class CameraSettingsCloud {

    private CameraSettingsCloud() {
    }

    static void install(TuyaCloud cloud) {
        cloud.addApi("tuya.m.ipc.third.control.list", params -> PairingCloud.get().thirdControls());
        cloud.addApi("tuya.m.ipc.cloud.url.list", params -> {
            JSONObject ipc = new JSONObject(true);
            ipc.put("key", "ipc");
            ipc.put("appDomain", "ipc-service.tuyaus.com");
            ipc.put("appPort", 443);
            ipc.put("uri", "/");
            JSONArray urls = new JSONArray();
            urls.add(ipc);
            return urls;
        });
        // the AI face service: a paid service that nobody here has bought
        cloud.addApi("tuya.m.ipc.ai.service.status", params -> {
            JSONObject status = new JSONObject(true);
            status.put("inService", false);
            status.put("expiredTime", 0);
            return status;
        });
        installFaces(cloud);
    }

    /** The settings page of the camera's product: "2" the new one, "1" (the default) the old one. */
    static String settingPanelVersion(JSONObject device) {
        JSONObject product = PairingCloud.get().product(device.getString("productId"));
        String version = product == null ? null : product.getString("settingPanelVersion");
        return version == null ? "1" : version;
    }

    // ---- face recognition: the faces the home's cameras saw, their recognition records, the face persons ----

    private static final Map<TuyaCloud, CameraSettingsCloud> FACES = new WeakHashMap<>();

    /** homeId -> faces {id, name, path, type (0 known, 1 stranger), encryption, confirmed}, in the order seen. */
    private final Map<Long, JSONArray> faces = new HashMap<>();
    /** homeId -> recognition records {id, faceId, devId, devName, time, path}, oldest first. */
    private final Map<Long, JSONArray> records = new HashMap<>();
    private long nextId = 1001;

    private static void installFaces(TuyaCloud cloud) {
        final CameraSettingsCloud c = new CameraSettingsCloud();
        synchronized (FACES) {
            FACES.put(cloud, c);
        }
        cloud.addApi("tuya.m.ipc.ai.face.list", params -> c.faceList(home(params, "homeId"), intOf(params, "type")));
        cloud.addApi("tuya.m.ipc.ai.face.unconfirm.count", params -> {
            JSONObject count = new JSONObject(true);
            count.put("count", c.unconfirmed(home(params, "homeId")).size());
            return count;
        });
        cloud.addApi("tuya.m.ipc.ai.face.unconfirm.list", params -> c.unconfirmed(home(params, "homeId")));
        cloud.addApi("tuya.m.ipc.ai.face.confirm", params -> {
            JSONObject face = c.face(home(params, "homeId"), String.valueOf(params.getPostData().get("faceId")));
            // 1: a person of the home; 2: refused, it stays a stranger
            face.put("type", intOf(params, "confirm") == 1 ? 0 : 1);
            face.put("confirmed", true);
            return true;
        });
        cloud.addApi("tuya.m.ipc.ai.face.rename", params -> {
            c.face(home(params, "homeId"), String.valueOf(params.getPostData().get("faceId")))
                    .put("name", params.getPostData().get("name"));
            return true;
        });
        cloud.addApi("tuya.m.ipc.ai.face.delete", params -> c.deleteFaces(home(params, "homeId"), ids(params, "faceIds")));
        cloud.addApi("tuya.m.ipc.ai.face.record.list", params -> c.records(home(params, "homeId"),
                String.valueOf(params.getPostData().get("faceId")), 0, Long.MAX_VALUE, params));
        cloud.addApi("tuya.m.ipc.ai.face.record.range", params -> c.records(home(params, "homeId"), null,
                longOf(params, "startTime"), longOf(params, "endTime"), params));
        cloud.addApi("tuya.m.ipc.ai.face.record.delete", params -> {
            c.records(home(params, "homeId")).removeIf(r -> ids(params, "recordIds").contains(((JSONObject) r).getString("id")));
            return true;
        });
        // scene conditions: the home's cameras that recognise faces, and its face persons and strangers
        cloud.addApi("tuya.m.linkage.face.dev.list", params -> faceCameras(home(params, "gid")));
        cloud.addApi("tuya.m.ai.face.person.group.get", params -> c.personGroups(home(params, "gid")));
        final TuyaCloud.Api conditions = cloud.api("tuya.m.linkage.condition.weather.list");
        if (conditions != null) {
            cloud.addApi("tuya.m.linkage.condition.weather.list", params -> {
                JSONArray list = (JSONArray) JSON.toJSON(conditions.answer(params));
                Object gid = params.getPostData().get("gid");
                if (gid != null && !faceCameras(home(params, "gid")).isEmpty()) {
                    list.add(JSON.parseObject("{\"entityType\":9,\"entitySubId\":\"face\",\"type\":\"enum\","
                            + "\"name\":\"Face recognition\"}"));
                }
                return list;
            });
        }
    }

    /** The face part of the current cloud. */
    private static CameraSettingsCloud faces() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (FACES) {
            return FACES.get(cloud);
        }
    }

    /**
     * A camera of a home saw a face and uploaded it (what the camera does, not the app): a face not known yet (faceId
     * null) becomes a new stranger waiting to be confirmed. Each sighting is a recognition record. Returns the face.
     */
    public static JSONObject faceSeen(String devId, String faceId) {
        CameraSettingsCloud c = faces();
        synchronized (c) {
            JSONObject device = FamilyCloud.get().deviceJson(devId);
            long homeId = device.getLongValue("homeId");
            long now = System.currentTimeMillis() / 1000;
            JSONObject face;
            if (faceId == null) {
                face = new JSONObject(true);
                face.put("id", String.valueOf(c.nextId++));
                face.put("name", "");
                face.put("path", "https://images.tuyacn.com/smart/ai/face/" + face.getString("id") + ".jpg");
                face.put("type", 1);
                face.put("encryption", "");
                face.put("confirmed", false);
                c.faces(homeId).add(face);
            } else {
                face = c.find(homeId, faceId);
            }
            JSONObject record = new JSONObject(true);
            record.put("id", String.valueOf(c.nextId++));
            record.put("faceId", face.getString("id"));
            record.put("devId", devId);
            record.put("devName", device.getString("name"));
            record.put("time", now);
            record.put("path", face.getString("path"));
            c.records(homeId).add(record);
            return face;
        }
    }

    /** The faces of the home (as the user's cloud holds them). */
    public static JSONArray homeFaces(long homeId) {
        CameraSettingsCloud c = faces();
        synchronized (c) {
            return c.faces(homeId);
        }
    }

    /** The recognition records of the home, oldest first. */
    public static JSONArray homeRecords(long homeId) {
        CameraSettingsCloud c = faces();
        synchronized (c) {
            return c.records(homeId);
        }
    }

    private synchronized JSONArray faces(long homeId) {
        JSONArray list = faces.get(homeId);
        if (list == null) {
            list = new JSONArray();
            faces.put(homeId, list);
        }
        return list;
    }

    private synchronized JSONArray records(long homeId) {
        JSONArray list = records.get(homeId);
        if (list == null) {
            list = new JSONArray();
            records.put(homeId, list);
        }
        return list;
    }

    private synchronized JSONObject find(long homeId, String faceId) {
        for (Object face : faces(homeId)) {
            if (((JSONObject) face).getString("id").equals(faceId)) {
                return (JSONObject) face;
            }
        }
        return null;
    }

    private synchronized JSONObject face(long homeId, String faceId) throws TuyaCloud.CloudException {
        JSONObject face = find(homeId, faceId);
        if (face == null) {
            throw new TuyaCloud.CloudException("FACE_NOT_EXIST", "The face does not exist");
        }
        return face;
    }

    private synchronized JSONArray faceList(long homeId, int type) {
        JSONArray list = new JSONArray();
        for (Object face : faces(homeId)) {
            if (((JSONObject) face).getIntValue("type") == type) {
                list.add(face);
            }
        }
        return list;
    }

    private synchronized JSONArray unconfirmed(long homeId) {
        JSONArray list = new JSONArray();
        for (Object face : faces(homeId)) {
            if (!((JSONObject) face).getBooleanValue("confirmed")) {
                list.add(face);
            }
        }
        return list;
    }

    /** Deletes the faces with their records. */
    private synchronized boolean deleteFaces(long homeId, java.util.List<String> ids) {
        faces(homeId).removeIf(face -> ids.contains(((JSONObject) face).getString("id")));
        records(homeId).removeIf(record -> ids.contains(((JSONObject) record).getString("faceId")));
        return true;
    }

    /** A page of the records of the face (or of all faces) in the time range, the newest first: {datas}. */
    private synchronized JSONObject records(long homeId, String faceId, long start, long end, ApiParams params) {
        JSONArray all = new JSONArray();
        JSONArray list = records(homeId);
        for (int i = list.size() - 1; i >= 0; i--) {
            JSONObject record = list.getJSONObject(i).clone();
            long time = record.getLongValue("time");
            if ((faceId == null || faceId.equals(record.getString("faceId"))) && time >= start && time <= end) {
                JSONObject face = find(homeId, record.getString("faceId"));
                record.put("name", face == null ? "" : face.getString("name"));
                all.add(record);
            }
        }
        int offset = Math.min(intOf(params, "offset"), all.size());
        JSONObject page = new JSONObject(true);
        page.put("datas", new JSONArray(all.subList(offset, Math.min(all.size(), offset + intOf(params, "limit")))));
        page.put("totalCount", all.size());
        return page;
    }

    /** The known faces as persons, then the strangers. */
    private synchronized JSONArray personGroups(long homeId) {
        JSONArray list = new JSONArray();
        for (Object face : faceList(homeId, 0)) {
            JSONObject person = new JSONObject(true);
            person.put("id", ((JSONObject) face).getString("id"));
            person.put("name", ((JSONObject) face).getString("name"));
            person.put("type", "PERSON");
            list.add(person);
        }
        JSONObject stranger = new JSONObject(true);
        stranger.put("id", "stranger");
        stranger.put("name", "Stranger");
        stranger.put("type", "STRANGER");
        list.add(stranger);
        return list;
    }

    /** The devIds of the home's cameras with face recognition (dp 185). */
    private static JSONArray faceCameras(long homeId) {
        JSONArray devIds = new JSONArray();
        for (Object item : FamilyCloud.get().homeJson(homeId).getJSONArray("deviceList")) {
            JSONObject device = FamilyCloud.get().deviceJson(((JSONObject) item).getString("devId"));
            if (device != null && device.getJSONObject("dps").containsKey("185")) {
                devIds.add(device.getString("devId"));
            }
        }
        return devIds;
    }

    /** The home of the request, which must be one of the user's. */
    private static long home(ApiParams params, String key) throws TuyaCloud.CloudException {
        long homeId = longOf(params, key);
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXIST", "The home does not exist");
        }
        return homeId;
    }

    private static java.util.List<String> ids(ApiParams params, String key) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (Object id : JSON.parseArray(String.valueOf(params.getPostData().get(key)))) {
            ids.add(String.valueOf(id));
        }
        return ids;
    }

    private static int intOf(ApiParams params, String key) {
        Object value = params.getPostData().get(key);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }

    private static long longOf(ApiParams params, String key) {
        Object value = params.getPostData().get(key);
        return value == null ? 0 : Long.parseLong(String.valueOf(value));
    }
}
