// Stand-in for the Tuya cloud's Bluetooth part and for the air around the phone: written from the callers in this app.
// The tests put Bluetooth devices near the phone with addNearbyBleDevice (a product of pairing_catalog.json whose "ble"
// field says how it pairs: "single", "wifi" (BLE + Wi-Fi), "mesh" or "sigmesh"); each one advertises a scan record
// until it is paired. The advertisement's manufacturer data (AD type 0xFF) is one kind byte and "uuid|productId".
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.blescan.ScanLeBean;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class BleCloud {
    public static final int KIND_SINGLE = 1;
    public static final int KIND_WIFI = 2;
    public static final int KIND_MESH = 3;
    public static final int KIND_SIG_MESH = 4;
    /** A mesh gateway: it joins the mesh over Bluetooth and the Wi-Fi for the cloud. */
    public static final int KIND_MESH_GW = 5;

    private static final Map<TuyaCloud, BleCloud> instances = new java.util.WeakHashMap<>();

    private final TuyaCloud cloud;
    /** Devices advertising near the phone: {"uuid", "productId", "kind", "mac", "name"}. */
    private final List<JSONObject> nearby = new ArrayList<>();
    /** Every device powered near the phone (paired ones too), by mac: the device's own state over Bluetooth. */
    private final Map<String, JSONObject> powered = new java.util.HashMap<>();
    private int macs;

    private BleCloud(TuyaCloud cloud) {
        this.cloud = cloud;
    }

    static void install(TuyaCloud cloud) {
        final BleCloud ble = new BleCloud(cloud);
        cloud.addApi("atop.public.gettime", params -> {
            JSONObject time = new JSONObject();
            time.put("time", System.currentTimeMillis() / 1000);
            return time;
        });
        cloud.addApi("tuya.m.device.register", ble::register);
        cloud.addApi("tuya.m.device.active", ble::activate);
        cloud.addApi("tuya.m.device.update", ble::updateVersion);
        cloud.addApi("s.m.upgrade.info", ble::upgradeInfo);
        cloud.addApi("tuya.m.device.dp.report", ble::report);
        cloud.addApi("tuya.m.device.dp.batchreport", ble::batchReport);
        synchronized (instances) {
            instances.put(cloud, ble);
        }
    }

    /** The Bluetooth part of the current cloud. */
    public static BleCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    // ---- the air around the phone (test hooks) ----

    /** A Bluetooth device of the product, powered on and advertising near the phone; returns its uuid. */
    public synchronized String addNearbyBleDevice(String productId) {
        JSONObject product = PairingCloud.get().product(productId);
        JSONObject device = new JSONObject();
        device.put("uuid", "ble" + UUID.randomUUID().toString().replace("-", "").substring(0, 13));
        device.put("productId", productId);
        device.put("kind", kindOf(product.getString("ble")));
        device.put("mac", String.format(Locale.US, "DC:23:4D:00:00:%02X", ++macs));
        device.put("name", product.getString("name"));
        nearby.add(device);
        JSONObject state = device.clone();
        state.put("dps", new JSONObject(product.getJSONObject("dps").getInnerMap()));
        state.put("schema", product.getJSONArray("schema"));
        state.put("version", "1.0.0");
        powered.put(device.getString("mac"), state);
        return device.getString("uuid");
    }

    /** The nearby device with this uuid or mac address (a copy), or null. */
    public synchronized JSONObject nearbyDevice(String uuidOrMac) {
        for (JSONObject device : nearby) {
            if (device.getString("uuid").equals(uuidOrMac) || device.getString("mac").equals(uuidOrMac)) {
                return device.clone();
            }
        }
        return null;
    }

    /** A paired device stops advertising. */
    public synchronized void paired(String uuidOrMac) {
        JSONObject device = nearbyDevice(uuidOrMac);
        if (device != null) {
            for (int i = 0; i < nearby.size(); i++) {
                if (nearby.get(i).getString("uuid").equals(device.getString("uuid"))) {
                    nearby.remove(i);
                    break;
                }
            }
        }
    }

    /** What a scan hears now. */
    public synchronized List<ScanLeBean> advertisements() {
        List<ScanLeBean> list = new ArrayList<>();
        for (JSONObject device : nearby) {
            ScanLeBean bean = new ScanLeBean();
            bean.name = device.getString("name");
            bean.address = device.getString("mac");
            // Every advertisement is heard at a fixed -50 dBm, whereas a real scan reports the
            // signal strength it measures for each device.
            bean.rssi = -50;
            bean.scanRecord = scanRecord(device);
            list.add(bean);
        }
        return list;
    }

    // ---- the homes' mesh networks ----

    /** homeId -> its meshes: {"meshId", "code", "name", "sig"} */
    private final Map<Long, List<JSONObject>> meshes = new java.util.HashMap<>();
    private final Map<String, Integer> nodes = new java.util.HashMap<>();

    public synchronized JSONObject createMesh(long homeId, String name, boolean sig) {
        JSONObject mesh = new JSONObject();
        mesh.put("meshId", (sig ? "sig" : "mesh") + UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        mesh.put("code", name);
        mesh.put("name", name);
        mesh.put("sig", sig);
        if (!meshes.containsKey(homeId)) {
            meshes.put(homeId, new ArrayList<JSONObject>());
        }
        meshes.get(homeId).add(mesh);
        return mesh.clone();
    }

    /** The home's BLE meshes (or SIG meshes). */
    public synchronized List<JSONObject> meshes(long homeId, boolean sig) {
        List<JSONObject> list = new ArrayList<>();
        if (meshes.containsKey(homeId)) {
            for (JSONObject mesh : meshes.get(homeId)) {
                if (mesh.getBooleanValue("sig") == sig) {
                    list.add(mesh.clone());
                }
            }
        }
        return list;
    }

    /** A new node address in the mesh, as four hex digits. */
    public synchronized String nextNodeId(String meshId) {
        int node = nodes.containsKey(meshId) ? nodes.get(meshId) + 1 : 1;
        nodes.put(meshId, node);
        return String.format(Locale.US, "%04x", node);
    }

    // ---- the advertisement format ----

    private static int kindOf(String ble) {
        if ("wifi".equals(ble)) {
            return KIND_WIFI;
        } else if ("mesh".equals(ble)) {
            return KIND_MESH;
        } else if ("sigmesh".equals(ble)) {
            return KIND_SIG_MESH;
        } else if ("meshgw".equals(ble)) {
            return KIND_MESH_GW;
        }
        return KIND_SINGLE;
    }

    private static byte[] scanRecord(JSONObject device) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] data = (device.getString("uuid") + "|" + device.getString("productId")).getBytes(StandardCharsets.US_ASCII);
        out.write(data.length + 2);
        // Here the manufacturer-specific data starts with the one kind byte and then the ASCII
        // "uuid|productId". Bluetooth's manufacturer-specific data starts with a two-byte company
        // identifier, which this record leaves out.
        out.write(0xFF);
        out.write(device.getIntValue("kind"));
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** A scan record's Tuya data, {"kind", "uuid", "productId"}, or null for a record that is not a Tuya device's. */
    public static JSONObject parseScanRecord(byte[] record) {
        int i = 0;
        while (record != null && i + 1 < record.length) {
            int length = record[i] & 0xff;
            if (length == 0 || i + length > record.length - 1) {
                break;
            }
            // This reads the byte after the 0xFF type as the kind, which only matches records
            // built by scanRecord. A standard record would have the first byte of a company
            // identifier there.
            if ((record[i + 1] & 0xff) == 0xFF && length >= 2) {
                String[] parts = new String(record, i + 3, length - 2, StandardCharsets.US_ASCII).split("\\|");
                if (parts.length != 2) {
                    return null;
                }
                JSONObject tuya = new JSONObject();
                tuya.put("kind", record[i + 2] & 0xff);
                tuya.put("uuid", parts[0]);
                tuya.put("productId", parts[1]);
                return tuya;
            }
            i += length + 1;
        }
        return null;
    }

    // ---- the cloud side of a single-BLE device's pairing over the link layer ----

    /** The device registers by its uuid (the device id it will have); gid is the home. */
    private Object register(com.tuya.smart.android.base.ApiParams params) throws TuyaCloud.CloudException {
        String uuid = (String) params.getPostData().get("uuid");
        if (device(uuid) == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXIST", "No such device");
        }
        JSONObject bean = new JSONObject();
        bean.put("devId", uuid);
        return bean;
    }

    /** The registered device joins the home (gid) and gets its local key. */
    private Object activate(com.tuya.smart.android.base.ApiParams params) throws TuyaCloud.CloudException {
        String devId = (String) params.getPostData().get("devId");
        JSONObject device = device(devId);
        if (device == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXIST", "No such device");
        }
        paired(devId);
        java.util.Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("bleType", "single");
        extra.put("localKey", "lk" + devId);
        extra.put("ability", params.getPostData().get("ability"));
        PairingCloud.get().activate(params.getGid(), device.getString("productId"), devId, extra);
        JSONObject bean = new JSONObject();
        bean.put("localKey", "lk" + devId);
        return bean;
    }

    /** The phone reports what the device told it over Bluetooth: kept and sent to the device's listeners. */
    private Object report(com.tuya.smart.android.base.ApiParams params) {
        String devId = (String) params.getPostData().get("devId");
        keep(devId, JSON.parseObject((String) params.getPostData().get("dps")));
        return true;
    }

    /** devId -> the stored records the phone uploaded from the device's data channel: {"t", "dps"} */
    private final Map<String, List<JSONObject>> records = new java.util.HashMap<>();

    /** The records the cloud keeps of the device (a copy). */
    public synchronized List<JSONObject> records(String devId) {
        return new ArrayList<>(records.getOrDefault(devId, new ArrayList<JSONObject>()));
    }

    /** The phone uploads a batch of the device's stored records: kept; the device's dps follow the newest one. */
    private synchronized Object batchReport(com.tuya.smart.android.base.ApiParams params) {
        String devId = (String) params.getPostData().get("devId");
        if (!records.containsKey(devId)) {
            records.put(devId, new ArrayList<JSONObject>());
        }
        for (Object record : JSON.parseArray((String) params.getPostData().get("batchDps"))) {
            records.get(devId).add((JSONObject) record);
        }
        JSONObject newest = null;
        for (JSONObject record : records.get(devId)) {
            newest = newest == null || record.getLongValue("t") > newest.getLongValue("t") ? record : newest;
        }
        keep(devId, JSON.parseObject(newest.getString("dps")));
        return true;
    }

    private void keep(String devId, JSONObject dps) {
        java.util.Map<String, Object> fields = new java.util.HashMap<>();
        JSONObject record = FamilyCloud.get().deviceJson(devId);
        JSONObject all = record == null || record.getJSONObject("dps") == null ? new JSONObject() : record.getJSONObject("dps");
        all.putAll(dps);
        fields.put("dps", all);
        FamilyCloud.get().updateDevice(devId, fields);
        PanelCloud.get().reportDps(devId, dps);
    }

    // ---- a powered device's side of the Bluetooth link: frames (JSON, as BLEJniLib packs them) in, notifications out ----

    /** The powered device with this uuid or mac (its state, live), or null. */
    public synchronized JSONObject device(String uuidOrMac) {
        if (powered.containsKey(uuidOrMac)) {
            return powered.get(uuidOrMac);
        }
        for (JSONObject device : powered.values()) {
            if (device.getString("uuid").equals(uuidOrMac)) {
                return device;
            }
        }
        return null;
    }

    /** The powered devices bound to a phone (their login key set). */
    public synchronized List<JSONObject> pairedDevices() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject device : powered.values()) {
            if (device.containsKey("loginKey")) {
                list.add(device);
            }
        }
        return list;
    }

    /** The device takes the frame the phone wrote and answers with its notifications (none for some frames). */
    public synchronized List<byte[]> write(String mac, byte[] frame) {
        JSONObject device = powered.get(mac);
        List<byte[]> answers = new ArrayList<>();
        if (device == null) {
            return answers;
        }
        String text = new String(frame, StandardCharsets.UTF_8);
        if (!text.startsWith("{")) {
            // an OTA 1.0 block: index (2 bytes), 16 bytes of the file, checksum (2 bytes)
            if (device.containsKey("otaBlocks")) {
                device.put("otaBlocks", device.getIntValue("otaBlocks") + 1);
            }
            return answers;
        }
        JSONObject in = JSON.parseObject(text);
        Object type = in.get("t");
        JSONObject out = new JSONObject();
        if (!device.containsKey("heard")) {
            device.put("heard", new com.alibaba.fastjson.JSONArray()); // the frame types, in the order they came
        }
        device.getJSONArray("heard").add(type);
        if (Integer.valueOf(0).equals(type)) {
            out.put("t", 0);
            out.put("dv", device.getString("version"));
            out.put("pv", "1.0");
            out.put("rand", new int[]{1, 2, 3, 4});
            out.put("auth", device.containsKey("loginKey") ? "" : "ak" + device.getString("uuid"));
        } else if (Integer.valueOf(1).equals(type)) {
            String key = in.getString("key");
            boolean ok = device.containsKey("loginKey") ? key.equals(device.getString("loginKey")) : !in.containsKey("uuid");
            if (ok) {
                device.put("loginKey", key);
                device.put("requests", true);
            }
            out.put("t", 1);
            out.put("ret", ok ? 0 : 1);
        } else if (Integer.valueOf(2).equals(type)) {
            JSONObject set = in.getJSONObject("dps");
            device.getJSONObject("dps").putAll(set);
            out.put("t", 2);
            out.put("ret", 0);
            answers.add(frame(out));
            out = dpReport(device, 3, set);
        } else if (Integer.valueOf(4).equals(type)) {
            out = dpReport(device, 4, device.getJSONObject("dps"));
            if (device.remove("requests") != null) {
                answers.add(frame(out));
                answers.addAll(requests(device));
                return answers;
            }
        } else if (Integer.valueOf(10).equals(type)) {
            // the phone's answer to a request: the time (13 digits of ms), the UTC date and time and the zone, a timed report's ack
            byte[] data = in.getBytes("data");
            if (in.getIntValue("sub") == 129) {
                device.put("time", Long.parseLong(new String(data, 0, 13, StandardCharsets.US_ASCII)));
            } else if (in.getIntValue("sub") == 130) {
                device.put("zoneTime", java.util.Arrays.copyOf(data, 7));
                // the phone's offset from UTC in hundredths of an hour, two bytes high first
                device.put("zone", (short) ((data[7] << 8) | (data[8] & 0xff)));
            } else if (in.getIntValue("sub") == 133 && data[0] == 0 && !device.getJSONArray("timed").isEmpty()) {
                device.getJSONArray("timed").remove(0);
            }
            return answers;
        } else if (Integer.valueOf(12).equals(type)) {
            JSONObject firmware = firmwares.get(device.getString("productId"));
            out.put("t", 12);
            out.put("ret", firmware == null ? 1 : 0);
            // a device that asks for OTA 2.0 ("otaVer" 3) takes blocks of up to 64 bytes
            out.put("ver", device.getIntValue("otaVer") == 3 ? 3 : 1);
            out.put("max", 64);
            if (firmware != null) {
                device.put("otaBlocks", 0);
                device.put("ota2Bytes", 0);
            }
        } else if (Integer.valueOf(14).equals(type)) {
            JSONObject firmware = firmwares.get(device.getString("productId"));
            int blocks = device.getIntValue("otaBlocks");
            device.remove("otaBlocks");
            boolean whole = firmware != null && blocks == in.getIntValue("i")
                    && blocks == (firmware.getIntValue("fileSize") + 15) / 16;
            if (whole) {
                device.put("version", firmware.getString("version"));
                device.put("reboot", true);
            }
            out.put("t", "ota");
            out.put("status", whole ? 0 : 1);
        } else if (Integer.valueOf(13).equals(type) || Integer.valueOf(11).equals(type)) {
            // OTA 2.0: the file info, then its check; the device holds none of the file yet
            out.put("t", type);
            out.put("ret", 0);
            out.put("offset", 0);
            out.put("index", 0);
        } else if (Integer.valueOf(16).equals(type)) {
            device.put("ota2Bytes", device.getIntValue("ota2Bytes") + in.getBytes("d").length);
            out.put("t", 14);
            out.put("ret", 0);
        } else if (Integer.valueOf(15).equals(type)) {
            JSONObject firmware = firmwares.get(device.getString("productId"));
            boolean whole = firmware != null && device.getIntValue("ota2Bytes") == firmware.getIntValue("fileSize");
            if (whole) {
                device.put("version", firmware.getString("version"));
                device.put("reboot", true);
            }
            out.put("t", 15);
            out.put("ret", whole ? 0 : 1);
        } else if (Integer.valueOf(6).equals(type)) {
            device.remove("loginKey");
            out.put("t", 6);
            out.put("ret", 0);
        } else {
            return answers;
        }
        answers.add(frame(out));
        return answers;
    }

    private static JSONObject dpReport(JSONObject device, int type, JSONObject values) {
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        for (String id : values.keySet()) {
            JSONObject dp = new JSONObject();
            dp.put("id", Integer.parseInt(id));
            dp.put("value", values.get(id));
            for (Object item : device.getJSONArray("schema")) {
                JSONObject schema = (JSONObject) item;
                if (schema.getIntValue("id") == dp.getIntValue("id")) {
                    String kind = schema.getJSONObject("property").getString("type");
                    dp.put("type", "bool".equals(kind) ? 1 : "value".equals(kind) ? 2 : "enum".equals(kind) ? 4 : 3);
                }
            }
            list.add(dp);
        }
        JSONObject out = new JSONObject();
        out.put("t", type);
        out.put("dps", list);
        return out;
    }

    private static byte[] frame(JSONObject json) {
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- a device's own requests after login (type 10): the time, the time zone, its timed reports, its records ----

    /** World hook: the device reports these dps as of the time (seconds since 1970) after the phone's next login. */
    public synchronized void timedReport(String uuidOrMac, JSONObject dps, int time) {
        JSONObject device = device(uuidOrMac);
        if (!device.containsKey("timed")) {
            device.put("timed", new com.alibaba.fastjson.JSONArray());
        }
        device.getJSONArray("timed").add(new JSONObject().fluentPut("dps", dps).fluentPut("time", time));
    }

    /** World hook: the device stores a record of these dps at the time (seconds); it sends its records over the channel. */
    public synchronized void storeRecord(String uuidOrMac, long time, JSONObject dps) {
        JSONObject device = device(uuidOrMac);
        if (!device.containsKey("records")) {
            device.put("records", new com.alibaba.fastjson.JSONArray());
        }
        device.getJSONArray("records").add(new JSONObject().fluentPut("t", time).fluentPut("dps", dps.toJSONString()));
    }

    private static List<byte[]> requests(JSONObject device) {
        List<byte[]> frames = new ArrayList<>();
        frames.add(frame(new JSONObject().fluentPut("t", 10).fluentPut("sub", 129)));
        frames.add(frame(new JSONObject().fluentPut("t", 10).fluentPut("sub", 130)));
        for (Object item : device.containsKey("timed") ? device.getJSONArray("timed") : new com.alibaba.fastjson.JSONArray()) {
            JSONObject timed = (JSONObject) item;
            frames.add(frame(dpReport(device, 10, timed.getJSONObject("dps")).fluentPut("sub", 133)
                    .fluentPut("time", timed.getIntValue("time"))));
        }
        if (device.containsKey("records") && !device.getJSONArray("records").isEmpty()) {
            frames.add(frame(new JSONObject().fluentPut("t", 10).fluentPut("sub", 132)));
        }
        return frames;
    }

    /**
     * The data channel, byte frames: the phone's start (0x00) is answered 0x01 (status 1: packages parsed one by one),
     * then each package goes as 0x04 (a header, then 19 bytes a frame) and 0x05 (index, length, CRC-32); the phone's
     * check of it (0x06) brings the next, after the last 0x07 (length and CRC-32 of all). The phone's check of all
     * (0x08, 0 when whole) lets the device drop its records; its stop (0x09) is answered 0x0A. The first package
     * describes the dps, the others hold two records each.
     */
    public synchronized List<byte[]> channel(String mac, byte[] command) {
        JSONObject device = powered.get(mac);
        List<byte[]> out = new ArrayList<>();
        com.alibaba.fastjson.JSONArray stored = device == null ? null : device.getJSONArray("records");
        if (stored == null) {
            return out;
        }
        List<byte[]> packages = new ArrayList<>();
        packages.add(frame(new JSONObject().fluentPut("timeDpId", 0).fluentPut("dpDes", device.getJSONObject("dps").keySet())));
        for (int i = 0; i < stored.size(); i += 2) {
            packages.add(JSON.toJSONString(stored.subList(i, Math.min(i + 2, stored.size()))).getBytes(StandardCharsets.UTF_8));
        }
        int next = device.getIntValue("channel") + (command[0] == 0x06 && command[1] == 0 ? 1 : 0);
        if (command[0] == 0x00) {
            next = 0;
            out.add(new byte[]{0x01, 1, (byte) (stored.isEmpty() ? 1 : 0), 0, 0});
        } else if (command[0] == 0x08 && command[1] == 0) {
            stored.clear();
        } else if (command[0] == 0x09) {
            out.add(new byte[]{0x0A});
        }
        if (command[0] > 0x06 || stored.isEmpty()) {
            device.remove("channel");
        } else if (next < packages.size()) {
            device.put("channel", next);
            byte[] data = packages.get(next);
            out.add(java.util.Arrays.copyOf(new byte[]{0x04, 0x55, (byte) 0xAA, 0x5A, (byte) 0xA5, (byte) (next >> 8), (byte) next}, 20));
            for (int i = 0; i < data.length; i += 19) {
                byte[] part = new byte[Math.min(19, data.length - i) + 1];
                part[0] = 0x04;
                System.arraycopy(data, i, part, 1, part.length - 1);
                out.add(part);
            }
            out.add(checked(new byte[]{0x05, (byte) (next >> 8), (byte) next, (byte) (data.length >> 8), (byte) data.length}, data));
        } else {
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (byte[] data : packages) {
                all.write(data, 0, data.length);
            }
            int length = all.size();
            out.add(checked(new byte[]{0x07, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length}, all.toByteArray()));
        }
        return out;
    }

    /** The frame head followed by the CRC-32 of the data. */
    private static byte[] checked(byte[] head, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        long value = crc.getValue();
        return java.nio.ByteBuffer.allocate(head.length + 4).put(head).putInt((int) value).array();
    }

    // ---- BLE firmware: the cloud's records and the devices' versions ----

    /** productId -> {version, desc, url, fileSize, md5, auto} */
    private final Map<String, JSONObject> firmwares = new java.util.HashMap<>();

    /** Cloud hook: a newer BLE firmware of the product, of the given size (its file is made up); auto: offered by itself. */
    public synchronized void publishBleFirmware(String productId, String version, String desc, int size, boolean auto) {
        byte[] bytes = new byte[size];
        new java.util.Random(size).nextBytes(bytes);
        java.io.File file = new java.io.File(cloud.getContext().getCacheDir(), "fw_" + productId + "_" + version + ".bin");
        try {
            java.nio.file.Files.write(file.toPath(), bytes);
            JSONObject record = new JSONObject();
            record.put("version", version);
            record.put("desc", desc);
            record.put("url", file.toURI().toString());
            record.put("fileSize", size);
            record.put("md5", android.util.Base64.encodeToString(
                    java.security.MessageDigest.getInstance("MD5").digest(bytes), android.util.Base64.NO_WRAP));
            record.put("auto", auto);
            record.put("type", 1); // the phone sends it to the device
            firmwares.put(productId, record);
        } catch (java.io.IOException | java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Devices out of range, by mac, as they were. */
    private final Map<String, JSONObject> away = new java.util.HashMap<>();

    /** The device goes out of range (or loses power): its link fails. */
    public synchronized void powerOff(String uuidOrMac) {
        JSONObject device = device(uuidOrMac);
        if (device != null) {
            away.put(device.getString("mac"), powered.remove(device.getString("mac")));
        }
    }

    /** The device is back in range, as it was. */
    public synchronized void powerOn(String uuidOrMac) {
        for (JSONObject device : new ArrayList<>(away.values())) {
            if (device.getString("uuid").equals(uuidOrMac) || device.getString("mac").equals(uuidOrMac)) {
                powered.put(device.getString("mac"), away.remove(device.getString("mac")));
            }
        }
    }

    /** A connected device told its software version: the cloud keeps it (verSw). */
    private Object updateVersion(com.tuya.smart.android.base.ApiParams params) {
        java.util.Map<String, Object> fields = new java.util.HashMap<>();
        fields.put("verSw", params.getPostData().get("softVer"));
        FamilyCloud.get().updateDevice((String) params.getPostData().get("devId"), fields);
        return true;
    }

    /** s.m.upgrade.info: the product's firmware record against the device's version. */
    private synchronized Object upgradeInfo(com.tuya.smart.android.base.ApiParams params) throws TuyaCloud.CloudException {
        JSONObject device = FamilyCloud.get().deviceJson((String) params.getPostData().get("devId"));
        if (device == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXISTS", "The device does not exist");
        }
        String current = device.getString("verSw") == null ? "1.0.0" : device.getString("verSw");
        JSONObject record = firmwares.get(device.getString("productId"));
        JSONObject gw = record == null ? new JSONObject() : record.clone();
        gw.put("currentVersion", current);
        boolean newer = record != null && !record.getString("version").equals(current);
        JSONObject info = new JSONObject();
        info.put("needUpgrade", newer);
        info.put("needAutoUpgrade", newer && record.getBooleanValue("auto"));
        info.put("gw", gw);
        return info;
    }

    // ---- mesh nodes that do not answer over the mesh (test hook of the local groups) ----

    private final java.util.Set<String> silent = new java.util.HashSet<>();

    /** The mesh node (devId) stops answering mesh commands. */
    public synchronized void silence(String devId) {
        silent.add(devId);
    }

    public synchronized boolean isSilent(String devId) {
        return silent.contains(devId);
    }

    // ---- mesh nodes' firmware: the blocks the phone sends over the mesh ----

    /** A node takes the block (index) of a firmware transfer, unless it does not answer. */
    public synchronized boolean meshOtaBlock(String devId, int index) {
        if (isSilent(devId) || FamilyCloud.get().deviceJson(devId) == null) {
            return false;
        }
        otaBlocks.put(devId, index == 0 ? 1 : otaBlocks.getOrDefault(devId, 0) + 1);
        return true;
    }

    /** The transfer's end: with every block of the product's firmware the node restarts with its version. */
    public synchronized boolean meshOtaEnd(String devId, String version, int blocks) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        JSONObject firmware = device == null ? null : firmwares.get(device.getString("productId"));
        boolean whole = firmware != null && version.equals(firmware.getString("version"))
                && blocks == otaBlocks.getOrDefault(devId, 0) && blocks == (firmware.getIntValue("fileSize") + 15) / 16;
        otaBlocks.remove(devId);
        if (whole) {
            java.util.Map<String, Object> fields = new java.util.HashMap<>();
            fields.put("verSw", version);
            FamilyCloud.get().updateDevice(devId, fields);
        }
        return whole;
    }

    private final Map<String, Integer> otaBlocks = new java.util.HashMap<>();
}
