// Stand-in for the Tuya cloud's Bluetooth part and for the air around the phone: written from the callers in this app.
// The tests put Bluetooth devices near the phone with addNearbyBleDevice (a product of pairing_catalog.json whose "ble"
// field says how it pairs: "single", "wifi" (BLE + Wi-Fi), "mesh" or "sigmesh"); each one advertises a scan record
// until it is paired. The advertisement's manufacturer data (AD type 0xFF) is one kind byte and "uuid|productId".
package com.tuya.smart.android.network.cloud;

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
    private int macs;

    private BleCloud(TuyaCloud cloud) {
        this.cloud = cloud;
    }

    static void install(TuyaCloud cloud) {
        BleCloud ble = new BleCloud(cloud);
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
        return device.getString("uuid");
    }

    /** The nearby device with this uuid or mac address (a copy), or null. */
    public synchronized JSONObject nearbyDevice(String uuidOrMac) {
        for (JSONObject device : nearby) {
            if (device.getString("uuid").equals(uuidOrMac) || device.getString("mac").equals(uuidOrMac)) {
                return (JSONObject) device.clone();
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
        return (JSONObject) mesh.clone();
    }

    /** The home's BLE meshes (or SIG meshes). */
    public synchronized List<JSONObject> meshes(long homeId, boolean sig) {
        List<JSONObject> list = new ArrayList<>();
        if (meshes.containsKey(homeId)) {
            for (JSONObject mesh : meshes.get(homeId)) {
                if (mesh.getBooleanValue("sig") == sig) {
                    list.add((JSONObject) mesh.clone());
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
}
