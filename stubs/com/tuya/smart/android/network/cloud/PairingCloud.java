// Stand-in for the Tuya cloud's pairing part, behind the SDK stand-in's activators: written from the callers in this app.
// The product catalog (categories, products, their dp schemas) is the data file pairing_catalog.json beside this class.
// Besides the cloud APIs it models the world around the phone: the home's Wi-Fi networks (SSID and password, as a router
// in the room) and the devices in pairing mode near the phone, which the tests set up through addWifi / addNearbyDevice.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PairingCloud {

    /** The error an activator reports when no device joined in time (a wrong Wi-Fi password, no device in pairing mode). */
    public static final String ERROR_TIMEOUT = "1006";

    private static final Map<TuyaCloud, PairingCloud> instances = new java.util.WeakHashMap<>();

    private final TuyaCloud cloud;
    private final JSONObject catalog;
    private final Map<String, String> wifi = new HashMap<>();
    /** Devices in pairing mode near the phone: {"uuid", "productId"}. */
    private final List<JSONObject> nearby = new ArrayList<>();
    /** token -> {"homeId", "pid", "account"} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** account -> product ids paired before, latest first */
    private final Map<String, JSONArray> history = new HashMap<>();

    private PairingCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        this.catalog = JSON.parseObject(readCatalog());
    }

    static void install(TuyaCloud cloud) {
        final PairingCloud p = new PairingCloud(cloud);
        cloud.addApi("tuya.m.category.scheme", p::categoryScheme);
        cloud.addApi("tuya.m.category.scheme.record", params -> p.history());
        cloud.addApi("s.m.product.map.get", p::productMap);
        cloud.addApi("tuya.m.device.token.create", p::createToken);
        cloud.addApi("tuya.m.device.name.update", p::rename);
        cloud.addApi("tuya.m.qrcode.parse", p::parseQrCode);
        cloud.addApi("tuya.m.nb.device.user.bind", p::bindNb);
        cloud.addApi("tuya.m.device.virtual.add", p::addVirtual);
        cloud.addApi("tuya.m.device.bind", p::bindScanned);
        synchronized (instances) {
            instances.put(cloud, p);
        }
    }

    /** The pairing part of the current cloud. */
    public static PairingCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (instances) {
            return instances.get(cloud);
        }
    }

    // ---- the world around the phone (test hooks) ----

    /** A Wi-Fi network that devices can join: its SSID and password. */
    public synchronized void addWifi(String ssid, String password) {
        wifi.put(ssid, password);
    }

    /** A device of the product, powered on in pairing mode near the phone; returns its uuid (also its device id). */
    public synchronized String addNearbyDevice(String productId) {
        JSONObject device = new JSONObject();
        device.put("uuid", "vdev" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        device.put("productId", productId);
        nearby.add(device);
        return device.getString("uuid");
    }

    // ---- what the SDK stand-in's activators ask ----

    /** Whether a device hearing this SSID and password joins the network: the SSID is known and the password its own. */
    public synchronized boolean joinsWifi(String ssid, String password) {
        return ssid != null && wifi.containsKey(ssid) && wifi.get(ssid).equals(password == null ? "" : password);
    }

    /** The token's home and product ({"homeId", "pid"}), or null for a token the cloud did not issue. */
    public synchronized JSONObject token(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The third-party services (ThirdControlBean): a device lists one whose attribute bit (attributeSign) it holds. */
    public synchronized JSONArray thirdControls() {
        return catalog.getJSONArray("thirdControls");
    }

    public synchronized JSONObject product(String productId) {
        return productId == null ? null : catalog.getJSONObject("products").getJSONObject(productId);
    }

    /** The nearby devices in pairing mode (copies). */
    public synchronized List<JSONObject> nearbyDevices() {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject device : nearby) {
            list.add(device.clone());
        }
        return list;
    }

    /**
     * A device of the product joins the home: taken from the nearby devices (by uuid, or else the first of the product)
     * or, when none is listed, one that the user reset as the page told. Returns the new device's JSON as the SDK hands it.
     */
    public JSONObject activate(long homeId, String productId, String uuid, Map<String, Object> extra) {
        JSONObject product;
        String devId = null;
        synchronized (this) {
            for (JSONObject device : nearby) {
                if (uuid != null ? uuid.equals(device.getString("uuid")) : productId.equals(device.getString("productId"))) {
                    devId = device.getString("uuid");
                    productId = device.getString("productId");
                    nearby.remove(device);
                    break;
                }
            }
            if (devId == null) {
                devId = uuid != null ? uuid : "vdev" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            product = product(productId);
            String account = cloud.sessionKey();
            JSONArray records = history.get(account);
            if (records == null) {
                records = new JSONArray();
                history.put(account, records);
            }
            records.remove(productId);
            records.add(0, productId);
        }
        FamilyCloud family = FamilyCloud.get();
        family.addDevice(homeId, devId, product.getString("name"), productId, true,
                product.getJSONObject("dps").getInnerMap());
        Map<String, Object> fields = new HashMap<>();
        fields.put("uuid", devId);
        fields.put("iconUrl", product.getString("icon"));
        fields.put("schema", product.getJSONArray("schema").toJSONString());
        fields.put("productBean", productBean(productId, product));
        fields.putAll(product.getJSONObject("panel") == null ? new JSONObject() : product.getJSONObject("panel"));
        if (extra != null) {
            fields.putAll(extra);
        }
        family.updateDevice(devId, fields);
        return family.deviceJson(devId);
    }

    // ---- APIs ----

    private Object categoryScheme(ApiParams params) {
        JSONObject products = catalog.getJSONObject("products");
        Object parentPid = params.getPostData().get("parentPid");
        Object capability = params.getPostData().get("capability");
        if ("4.1".equals(params.getApiVersion())) {
            JSONArray groups = new JSONArray();
            for (Object c : catalog.getJSONArray("categories")) {
                JSONArray beans = new JSONArray();
                for (Object pid : ((JSONObject) c).getJSONArray("products")) {
                    JSONObject product = products.getJSONObject((String) pid);
                    if ((parentPid == null || parentPid.equals(product.getString("parentPid")))
                            && (capability == null || capability.equals(product.getIntValue("capability")))) {
                        beans.add(typeBean((String) pid, product));
                    }
                }
                JSONObject group = new JSONObject(true);
                group.put(((JSONObject) c).getString("name"), beans);
                groups.add(group);
            }
            return groups;
        }
        JSONArray beans = new JSONArray();
        Object productId = params.getPostData().get("productId");
        for (String pid : products.keySet()) {
            if (productId == null || productId.equals(pid)) {
                beans.add(typeBean(pid, products.getJSONObject(pid)));
            }
        }
        return beans;
    }

    private synchronized JSONArray history() throws TuyaCloud.CloudException {
        JSONArray beans = new JSONArray();
        JSONArray records = history.get(me());
        if (records != null) {
            for (Object pid : records) {
                beans.add(typeBean((String) pid, product((String) pid)));
            }
        }
        return beans;
    }

    private JSONObject productMap(ApiParams params) {
        JSONObject map = new JSONObject();
        Object ids = params.getPostData().get("ids");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                JSONObject product = product((String) id);
                if (product != null) {
                    JSONObject info = new JSONObject();
                    info.put("id", id);
                    info.put("name", product.getString("name"));
                    info.put("icon", product.getString("icon"));
                    map.put((String) id, info);
                }
            }
        }
        return map;
    }

    private String createToken(ApiParams params) throws TuyaCloud.CloudException {
        String me = me();
        long homeId = toLong(params.getPostData().get("homeId"));
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXIST", "The home does not exist or you are not its member");
        }
        JSONObject token = new JSONObject();
        token.put("homeId", homeId);
        token.put("pid", params.getPostData().get("pid"));
        token.put("account", me);
        String value = "tk" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        synchronized (this) {
            // A token here stays valid for as long as the cloud lives, unlike the Tuya cloud's
            // pairing tokens, which lapse after a few minutes.
            tokens.put(value, token);
        }
        return value;
    }

    private Boolean rename(ApiParams params) throws TuyaCloud.CloudException {
        me();
        String devId = (String) params.getPostData().get("devId");
        String name = (String) params.getPostData().get("name");
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null || FamilyCloud.get().homeJson(device.getLongValue("homeId")) == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_EXIST", "The device does not exist");
        }
        if (name == null || name.trim().isEmpty()) {
            throw new TuyaCloud.CloudException("NAME_EMPTY", "The device name is empty");
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        FamilyCloud.get().updateDevice(devId, fields);
        return true;
    }

    /**
     * A device's QR code "tuya--pid=PID--uuid=UUID" names its product (and the device, for QR-code devices); a code
     * with no product part is none of the cloud's (QR_PROTOCOL_NOT_RECOGNIZED: the app handles it itself).
     */
    private JSONObject parseQrCode(ApiParams params) throws TuyaCloud.CloudException {
        me();
        String code = String.valueOf(params.getPostData().get("code"));
        String pid = null;
        String uuid = null;
        for (String part : code.split("--")) {
            if (part.startsWith("pid=")) {
                pid = part.substring(4);
            } else if (part.startsWith("uuid=")) {
                uuid = part.substring(5);
            }
        }
        if (pid == null) {
            throw new TuyaCloud.CloudException("QR_PROTOCOL_NOT_RECOGNIZED", "The QR code is not recognised");
        }
        JSONObject product = product(pid);
        if (product == null) {
            throw new TuyaCloud.CloudException("QR_CODE_INVALID", "The QR code is not a device's");
        }
        JSONObject data = typeBean(pid, product);
        data.put("uuid", uuid);
        JSONObject answer = new JSONObject();
        answer.put("actionName", product.getIntValue("capability") == 8 ? "device_net_conn_bind_nb" : "device_net_conn");
        answer.put("actionData", data);
        return answer;
    }

    /** An NB-IoT device (by its IMEI/uuid, "hid") near the phone is bound into the home ("gid"). */
    private JSONObject bindNb(ApiParams params) throws TuyaCloud.CloudException {
        return bindNearby(params, (String) params.getPostData().get("hid"), true);
    }

    /** The scanner's link: a virtual (demo) device of the product joins the home ("gid"). */
    private JSONObject addVirtual(ApiParams params) throws TuyaCloud.CloudException {
        me();
        String productId = (String) params.getPostData().get("productId");
        long homeId = toLong(params.getPostData().get("gid"));
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXIST", "The home does not exist or you are not its member");
        }
        if (product(productId) == null) {
            throw new TuyaCloud.CloudException("PRODUCT_NOT_EXIST", "The product does not exist");
        }
        String devId = "vdev" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        activate(homeId, productId, devId, java.util.Collections.<String, Object>singletonMap("virtual", true));
        JSONObject answer = new JSONObject();
        answer.put("devId", devId);
        return answer;
    }

    /** The scanner's link: the device near the phone with the uuid is bound into the home ("gid"). */
    private JSONObject bindScanned(ApiParams params) throws TuyaCloud.CloudException {
        return bindNearby(params, (String) params.getPostData().get("uuid"), false);
    }

    /** The device near the phone with the uuid (an NB-IoT one only, when nb) is bound into the home ("gid"). */
    private JSONObject bindNearby(ApiParams params, String uuid, boolean nb) throws TuyaCloud.CloudException {
        me();
        long homeId = toLong(params.getPostData().get("gid"));
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXIST", "The home does not exist or you are not its member");
        }
        String productId = null;
        synchronized (this) {
            for (JSONObject device : nearby) {
                if (device.getString("uuid").equals(uuid)
                        && (!nb || product(device.getString("productId")).getIntValue("capability") == 8)) {
                    productId = device.getString("productId");
                }
            }
        }
        if (productId == null) {
            throw new TuyaCloud.CloudException("DEVICE_NOT_FOUND", nb ? "No NB-IoT device with this IMEI is waiting to be bound"
                    : "No device with this uuid is waiting to be bound");
        }
        return activate(homeId, productId, uuid, null);
    }

    // ---- helpers ----

    /** The catalog's product as the app's DeviceTypeBean. */
    private static JSONObject typeBean(String pid, JSONObject product) {
        JSONObject bean = new JSONObject(true);
        bean.put("pid", pid);
        bean.put("name", product.getString("name"));
        bean.put("category", product.getString("category"));
        bean.put("capability", product.getIntValue("capability"));
        bean.put("icon", product.getString("icon"));
        bean.put("linkModes", product.getJSONArray("linkModes"));
        bean.put("networkMethod", product.getString("networkMethod"));
        bean.put("display", product.getJSONObject("display"));
        return bean;
    }

    private static JSONObject productBean(String pid, JSONObject product) {
        JSONObject bean = new JSONObject();
        bean.put("id", pid);
        bean.put("capability", product.getIntValue("capability"));
        bean.put("category", product.getString("category"));
        bean.put("schemaInfo", product.getJSONArray("schema").toJSONString());
        return bean;
    }

    private String me() throws TuyaCloud.CloudException {
        String me = cloud.sessionKey();
        if (me == null) {
            throw new TuyaCloud.CloudException("USER_SESSION_INVALID", "Not logged in, please log in again");
        }
        return me;
    }

    private static long toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString());
    }

    private static String readCatalog() {
        try (InputStream in = PairingCloud.class.getResourceAsStream("pairing_catalog.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("The product catalog cannot be read", e);
        }
    }

    // ---- search area: Wi-Fi devices found by the automatic search, then bound into a home ----

    /** Found devices not yet in a home: uuid to product id. */
    private final Map<String, String> found = new HashMap<>();

    /**
     * The nearby Wi-Fi devices (EZ or AP link mode) that join the network on hearing its SSID and password; each is found
     * (its device JSON as the SDK hands it, not in a home) until bindFound puts it into one.
     */
    public synchronized List<JSONObject> findOnWifi(String ssid, String password) {
        List<JSONObject> list = new ArrayList<>();
        if (!joinsWifi(ssid, password)) {
            return list;
        }
        for (JSONObject device : nearby) {
            String pid = device.getString("productId");
            JSONArray modes = product(pid).getJSONArray("linkModes");
            if (modes != null && (modes.contains(1) || modes.contains(2))) {
                found.put(device.getString("uuid"), pid);
                JSONObject json = new JSONObject();
                json.put("devId", device.getString("uuid"));
                json.put("uuid", device.getString("uuid"));
                json.put("productId", pid);
                json.put("name", product(pid).getString("name"));
                json.put("iconUrl", product(pid).getString("icon"));
                list.add(json);
            }
        }
        return list;
    }

    /** Puts found devices into the home (ITuyaHome.bindNewConfigDevs); a device that was not found is refused. */
    public void bindFound(long homeId, List<String> devIds) throws TuyaCloud.CloudException {
        me();
        for (String devId : devIds) {
            String pid;
            synchronized (this) {
                pid = found.remove(devId);
            }
            if (pid == null) {
                throw new TuyaCloud.CloudException("DEVICE_NOT_FOUND", "The device was not found by the search");
            }
            activate(homeId, pid, devId, null);
        }
    }
}
