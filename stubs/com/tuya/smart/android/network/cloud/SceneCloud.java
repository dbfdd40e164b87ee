// Stand-in for the Tuya cloud's scene part (linkage rules): the scenes and automations of each home (actions, conditions,
// match type, effective period, cover, order, enabled), the cover list, the notification credits, and running a scene.
// Running publishes each device action through the cloud's device API (tuya.m.device.dp.publish; a group's through
// tuya.m.group.dp.publish), in order, a delay
// action holding back the ones after it on the main looper. Phone-call credits are never paid for: the count is 0, and a
// purchase of them (tuya.m.mobile.voice.times.buy) answers unpaid, unless a test itself calls setPaid(true).
package com.tuya.smart.android.network.cloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class SceneCloud {

    /** The covers a new scene can take. */
    static final List<String> COVERS = Arrays.asList(
            "https://images.tuyacn.com/smart/rule/cover/bedroom.png",
            "https://images.tuyacn.com/smart/rule/cover/house.png",
            "https://images.tuyacn.com/smart/rule/cover/starry.png");

    /** The weather a condition can compare: temperature (a value), humidity, weather, PM2.5, air quality, sun. */
    static final String WEATHER = "["
            + "{\"entitySubId\":\"temp\",\"name\":\"Temperature\",\"type\":\"value\",\"valueUnit\":\"\u2103\","
            + "\"operators\":[\"<\",\"==\",\">\"],\"valueSceheamData\":{\"min\":-40,\"max\":50,\"step\":1,\"scale\":0}},"
            + "{\"entitySubId\":\"humidity\",\"name\":\"Humidity\",\"type\":\"enum\","
            + "\"rangeKeys\":[\"dry\",\"comfort\",\"wet\"],\"rangeValues\":[\"Dry\",\"Comfortable\",\"Wet\"]},"
            + "{\"entitySubId\":\"condition\",\"name\":\"Weather\",\"type\":\"enum\","
            + "\"rangeKeys\":[\"sunny\",\"cloudy\",\"rainy\",\"snowy\",\"hazy\"],"
            + "\"rangeValues\":[\"Sunny\",\"Cloudy\",\"Rainy\",\"Snowy\",\"Hazy\"]},"
            + "{\"entitySubId\":\"pm25\",\"name\":\"PM2.5\",\"type\":\"enum\","
            + "\"rangeKeys\":[\"fine\",\"well\",\"polluted\"],\"rangeValues\":[\"Fine\",\"Good\",\"Polluted\"]},"
            + "{\"entitySubId\":\"aqi\",\"name\":\"Air quality\",\"type\":\"enum\","
            + "\"rangeKeys\":[\"fine\",\"well\",\"polluted\"],\"rangeValues\":[\"Fine\",\"Good\",\"Polluted\"]},"
            + "{\"entitySubId\":\"sunsetrise\",\"name\":\"Sunrise/sunset\",\"type\":\"enum\","
            + "\"rangeKeys\":[\"sunrise\",\"sunset\"],\"rangeValues\":[\"Sunrise\",\"Sunset\"]}]";

    /** The cities of weather conditions: country code, id, name, province, longitude, latitude. */
    static final Object[][] CITIES = {
            {"1", 1001L, "New York", "New York", -74.0, 40.7},
            {"1", 1002L, "Los Angeles", "California", -118.2, 34.1},
            {"1", 1003L, "Chicago", "Illinois", -87.6, 41.9},
            {"44", 4401L, "London", "England", -0.1, 51.5},
            {"49", 4901L, "Berlin", "Berlin", 13.4, 52.5},
            {"86", 8601L, "Beijing", "Beijing", 116.4, 39.9},
            {"86", 8602L, "Hangzhou", "Zhejiang", 120.2, 30.3},
    };

    private static JSONObject cityJson(Object[] city) {
        JSONObject json = new JSONObject();
        json.put("cityId", city[1]);
        json.put("city", city[2]);
        json.put("province", city[3]);
        json.put("area", city[3]);
        json.put("address", city[2] + ", " + city[3]);
        return json;
    }

    /** The cities of a country (all of them for a country with none). */
    static JSONArray cities(String countryCode) {
        JSONArray cities = new JSONArray();
        for (Object[] city : CITIES) {
            if (city[0].equals(countryCode)) {
                cities.add(cityJson(city));
            }
        }
        // A country code with none of the seven cities, or a missing code (which arrives as the
        // string "null"), gets all seven cities. The Tuya cloud answers with the country's own
        // cities.
        if (cities.isEmpty()) {
            for (Object[] city : CITIES) {
                cities.add(cityJson(city));
            }
        }
        return cities;
    }

    /** The city nearest to the position; a position that is not one cannot be placed. */
    static JSONObject city(Object lon, Object lat) throws TuyaCloud.CloudException {
        double x;
        double y;
        try {
            x = Double.parseDouble(String.valueOf(lon));
            y = Double.parseDouble(String.valueOf(lat));
        } catch (NumberFormatException e) {
            throw new TuyaCloud.CloudException("LOCATION_UNKNOWN", "The position is unknown");
        }
        // The nearest city is picked by plain distance in degrees of longitude and latitude, and
        // only from the seven listed cities. Any readable position therefore lands on one of them,
        // even one far from all seven, such as a point in the ocean. The Tuya cloud, unlike this
        // class, places a position among real cities worldwide.
        Object[] nearest = CITIES[0];
        for (Object[] city : CITIES) {
            if (Math.hypot((double) city[4] - x, (double) city[5] - y)
                    < Math.hypot((double) nearest[4] - x, (double) nearest[5] - y)) {
                nearest = city;
            }
        }
        return cityJson(nearest);
    }

    private static final Map<TuyaCloud, SceneCloud> INSTANCES = new WeakHashMap<>();

    private final TuyaCloud cloud;
    private final android.content.SharedPreferences prefs;
    /** home id -> array of scenes, in the home's order */
    private final JSONObject homes;
    private long nextId;
    /** Whether a purchase of phone-call credits is paid: only a test's own setPaid(true) makes it so. */
    private boolean paid;
    /** Told when a home's scenes change (the SDK's smart-update listeners). */
    private final List<Runnable> listeners = new ArrayList<>();

    private SceneCloud(TuyaCloud cloud) {
        this.cloud = cloud;
        this.prefs = cloud.getContext().getSharedPreferences("tuya_cloud", 0);
        JSONObject saved = JSON.parseObject(prefs.getString("scenes", "{}"));
        this.homes = saved != null ? saved : new JSONObject();
        this.nextId = prefs.getLong("sceneNextId", 1);
    }

    static void install(TuyaCloud cloud) {
        final SceneCloud s = new SceneCloud(cloud);
        synchronized (INSTANCES) {
            INSTANCES.put(cloud, s);
        }
        cloud.addApi("tuya.m.linkage.rule.query", params -> s.scenes(homeId(params)));
        cloud.addApi("tuya.m.linkage.rule.add", params -> s.add(homeId(params), params.getPostData()));
        cloud.addApi("tuya.m.linkage.rule.update", params -> s.update(params.getPostData()));
        cloud.addApi("tuya.m.linkage.rule.remove", params -> s.remove(ruleId(params)));
        cloud.addApi("tuya.m.linkage.rule.enable", params -> s.enable(ruleId(params), true));
        cloud.addApi("tuya.m.linkage.rule.disable", params -> s.enable(ruleId(params), false));
        cloud.addApi("tuya.m.linkage.rule.trigger", params -> s.run(ruleId(params)));
        cloud.addApi("tuya.m.linkage.rule.sort", params -> s.sort(homeId(params), params.getPostData().get("ruleIds")));
        cloud.addApi("tuya.m.linkage.rule.bg.list", params -> new JSONArray(new ArrayList<Object>(COVERS)));
        // notifications: no phone-call credits are bought, no third party is bound, no voice user is set
        cloud.addApi("tuya.m.mobile.voice.times.count", params -> {
            JSONObject answer = new JSONObject();
            answer.put("count", 0);
            answer.put("hasRule", true);
            return answer;
        });
        cloud.addApi("tuya.m.mobile.voice.times.buy", params -> s.paid);
        cloud.addApi("tuya.m.third.party.info", params -> new JSONArray());
        cloud.addApi("tuya.m.linkage.voice.config.user.query", params -> new JSONObject());
        // what the editor offers: the home's devices and groups, a device's functions (from its product's schema)
        cloud.addApi("tuya.m.linkage.dev.list", params -> s.devices(homeId(params), false));
        cloud.addApi("tuya.m.linkage.dev.condition.list", params -> s.devices(homeId(params), true));
        cloud.addApi("tuya.m.linkage.group.list", params -> s.groups(homeId(params)));
        cloud.addApi("tuya.m.linkage.dev.function.list", params -> s.functions(
                FamilyCloud.get().deviceJson(String.valueOf(params.getPostData().get("devId"))),
                Boolean.TRUE.equals(params.getPostData().get("conditions"))));
        // weather conditions and their places
        cloud.addApi("tuya.m.linkage.condition.weather.list", params -> s.conditionList(homeId(params)));
        cloud.addApi("tuya.m.linkage.city.list", params -> cities(String.valueOf(params.getPostData().get("countryCode"))));
        cloud.addApi("tuya.m.linkage.city.by.location", params -> city(params.getPostData().get("lon"), params.getPostData().get("lat")));
        cloud.addApi("tuya.m.linkage.group.function.list", params -> s.groupFunctions(
                String.valueOf(params.getPostData().get("groupId"))));
        cloud.addApi("tuya.m.linkage.dev.condition.type.list", params -> s.lockDevices(homeId(params)));
    }

    /** For a test only: makes a purchase of phone-call credits answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The scene part of the current cloud. */
    public static SceneCloud get() {
        TuyaCloud cloud = TuyaCloud.get();
        synchronized (INSTANCES) {
            return INSTANCES.get(cloud);
        }
    }

    private static long homeId(ApiParams params) {
        Object gid = params.getPostData().get("gid");
        return gid == null ? 0 : Long.parseLong(String.valueOf(gid));
    }

    private static String ruleId(ApiParams params) {
        return String.valueOf(params.getPostData().get("ruleId"));
    }

    // ---- the scenes of a home ----

    private JSONArray home(long homeId) {
        JSONArray scenes = homes.getJSONArray(String.valueOf(homeId));
        if (scenes == null) {
            scenes = new JSONArray();
            homes.put(String.valueOf(homeId), scenes);
        }
        return scenes;
    }

    /** The home's scenes and automations, in order. */
    public synchronized JSONArray scenes(long homeId) throws TuyaCloud.CloudException {
        checkHome(homeId);
        return (JSONArray) JSON.parse(home(homeId).toJSONString());
    }

    /** A scene by id, or null. */
    public synchronized JSONObject scene(String ruleId) {
        for (String homeId : homes.keySet()) {
            for (Object o : homes.getJSONArray(homeId)) {
                if (ruleId.equals(((JSONObject) o).getString("id"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private void checkHome(long homeId) throws TuyaCloud.CloudException {
        if (FamilyCloud.get().homeJson(homeId) == null) {
            throw new TuyaCloud.CloudException("HOME_NOT_EXISTS", "The home does not exist");
        }
    }

    private synchronized JSONObject add(long homeId, Map<String, Object> post) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONObject scene = JSON.parseObject(String.valueOf(post.get("scene")));
        scene.put("id", "rule" + nextId++);
        scene.put("enabled", true);
        scene.put("homeId", homeId);
        home(homeId).add(scene);
        save();
        changed();
        return scene;
    }

    private synchronized JSONObject update(Map<String, Object> post) throws TuyaCloud.CloudException {
        JSONObject changed = JSON.parseObject(String.valueOf(post.get("scene")));
        JSONObject scene = existing(changed.getString("id"));
        long homeId = scene.getLongValue("homeId");
        scene.clear();
        scene.putAll(changed);
        scene.put("homeId", homeId);
        save();
        changed();
        return scene;
    }

    private synchronized boolean remove(String ruleId) throws TuyaCloud.CloudException {
        JSONObject scene = existing(ruleId);
        home(scene.getLongValue("homeId")).remove(scene);
        save();
        changed();
        return true;
    }

    private synchronized boolean enable(String ruleId, boolean enabled) throws TuyaCloud.CloudException {
        existing(ruleId).put("enabled", enabled);
        save();
        changed();
        return true;
    }

    private synchronized boolean sort(long homeId, Object ruleIds) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONArray scenes = home(homeId);
        List<Object> sorted = new ArrayList<>();
        for (Object id : JSON.parseArray(String.valueOf(ruleIds))) {
            for (Object o : scenes) {
                if (String.valueOf(id).equals(((JSONObject) o).getString("id"))) {
                    sorted.add(o);
                }
            }
        }
        for (Object o : scenes) {
            if (!sorted.contains(o)) {
                sorted.add(o);
            }
        }
        scenes.clear();
        scenes.addAll(sorted);
        save();
        changed();
        return true;
    }

    private JSONObject existing(String ruleId) throws TuyaCloud.CloudException {
        JSONObject scene = scene(ruleId);
        if (scene == null) {
            throw new TuyaCloud.CloudException("RULE_NOT_EXISTS", "The scene does not exist");
        }
        return scene;
    }

    // ---- what the editor offers ----

    /** The home's devices whose product has dps an action can set (or, for conditions, report). */
    private JSONArray devices(long homeId, boolean conditions) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONArray devices = new JSONArray();
        for (Object item : FamilyCloud.get().homeJson(homeId).getJSONArray("deviceList")) {
            JSONObject device = FamilyCloud.get().deviceJson(((JSONObject) item).getString("devId"));
            if (device != null && !functions(device, conditions).isEmpty()) {
                devices.add(device);
            }
        }
        return devices;
    }

    private JSONArray groups(long homeId) throws TuyaCloud.CloudException {
        checkHome(homeId);
        JSONArray groups = new JSONArray();
        for (Object item : FamilyCloud.get().homeJson(homeId).getJSONArray("groupList")) {
            JSONObject group = FamilyCloud.get().groupJson(((JSONObject) item).getLongValue("id"));
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** A group's functions: those of its first device. */
    private JSONArray groupFunctions(String groupId) {
        JSONObject group = FamilyCloud.get().groupJson(Long.parseLong(groupId));
        JSONArray devIds = group == null ? null : group.getJSONArray("devIds");
        if (devIds == null || devIds.isEmpty()) {
            return new JSONArray();
        }
        return functions(FamilyCloud.get().deviceJson(devIds.getString(0)), false);
    }

    /**
     * A device's functions, one per dp of its product's schema: for actions the dps the app can set (mode rw or wr),
     * for conditions all of them. A bool dp offers on and off, an enum dp its range, a value dp its range and step.
     */
    public JSONArray functions(JSONObject device, boolean conditions) {
        JSONArray functions = new JSONArray();
        JSONObject product = device == null ? null : device.getJSONObject("productBean");
        String schema = product == null ? null : product.getString("schemaInfo");
        if (schema == null) {
            return functions;
        }
        for (Object o : JSON.parseArray(schema)) {
            JSONObject dp = (JSONObject) o;
            String mode = dp.getString("mode");
            if (!conditions && mode != null && !mode.contains("w")) {
                continue;
            }
            JSONObject property = dp.getJSONObject("property");
            String type = property.getString("type");
            JSONObject point = new JSONObject();
            point.put("dpId", dp.getIntValue("id"));
            point.put("dpCode", dp.getString("code"));
            point.put("dpName", dp.getString("name"));
            point.put("type", type);
            point.put("valueType", type);
            point.put("editable", true);
            JSONObject tasks = new JSONObject(new java.util.LinkedHashMap<String, Object>());
            if ("bool".equals(type)) {
                tasks.put("true", "ON");
                tasks.put("false", "OFF");
            } else if ("enum".equals(type)) {
                for (Object value : property.getJSONArray("range")) {
                    tasks.put(String.valueOf(value), String.valueOf(value));
                }
            } else if ("value".equals(type)) {
                JSONObject range = new JSONObject();
                range.put("min", property.getIntValue("min"));
                range.put("max", property.getIntValue("max"));
                range.put("scale", property.getIntValue("scale"));
                range.put("step", Math.max(1, property.getIntValue("step")));
                range.put("unit", property.getString("unit"));
                point.put("valueSceheamData", range);
            } else {
                continue;
            }
            point.put("tasks", tasks);
            JSONObject function = new JSONObject();
            function.put("functionName", dp.getString("name"));
            function.put("functionType", 1);
            JSONArray points = new JSONArray();
            points.add(point);
            function.put("dataPoints", points);
            functions.add(function);
        }
        if (!conditions) {
            functions.addAll(lightFunctions(schema));
        }
        return functions;
    }

    // ---- running a scene ----

    /** Runs the scene's actions in order; a delay holds back the actions after it. */
    private synchronized boolean run(String ruleId) throws TuyaCloud.CloudException {
        JSONArray actions = existing(ruleId).getJSONArray("actions");
        long at = 0;
        Handler main = new Handler(Looper.getMainLooper());
        for (Object o : actions == null ? new JSONArray() : actions) {
            final JSONObject action = (JSONObject) o;
            JSONObject property = action.getJSONObject("executorProperty");
            if ("delay".equals(action.getString("actionExecutor"))) {
                at += 1000L * (60L * property.getIntValue("minutes") + property.getIntValue("seconds"));
                continue;
            }
            main.postDelayed(() -> act(action), at);
        }
        return true;
    }

    private void act(JSONObject action) {
        String executor = action.getString("actionExecutor");
        String entityId = action.getString("entityId");
        try {
            if ("dpIssue".equals(executor)) {
                ApiParams publish = new ApiParams("tuya.m.device.dp.publish", "1.0");
                publish.putPostData("devId", entityId);
                publish.putPostData("dps", action.getJSONObject("executorProperty").toJSONString());
                cloud.request(publish);
            } else if ("deviceGroupDpIssue".equals(executor)) {
                ApiParams publish = new ApiParams("tuya.m.group.dp.publish", "1.0");
                publish.putPostData("groupId", Long.parseLong(entityId));
                publish.putPostData("dps", action.getJSONObject("executorProperty").toJSONString());
                cloud.request(publish);
            } else if ("ruleTrigger".equals(executor)) {
                run(entityId);
            } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                enable(entityId, "ruleEnable".equals(executor));
            } else {
                Log.i("SceneCloud", executor + " " + entityId);
            }
        } catch (TuyaCloud.CloudException e) {
            Log.i("SceneCloud", "action " + executor + " of " + entityId + " failed: " + e.getMessage());
        }
    }

    // ---- smart-update listeners (the SDK's registerSmartUpdateListener) ----

    public synchronized void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Tells the listeners later, on the main looper, that scenes changed. */
    private void changed() {
        TuyaCloud.later(this::tell);
    }

    private void tell() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable listener : copy) {
            listener.run();
        }
    }

    private void save() {
        prefs.edit().putString("scenes", homes.toJSONString()).putLong("sceneNextId", nextId).apply();
    }

    // ---- door-lock conditions; automations run by the devices' reports ----

    /** The weather conditions, and for a home with a door lock (category "ms") "opened by a member" (entity type 11). */
    private JSONArray conditionList(long homeId) throws TuyaCloud.CloudException {
        JSONArray conditions = JSON.parseArray(WEATHER);
        if (homeId != 0 && !lockDevices(homeId).isEmpty()) {
            conditions.add(JSON.parseObject("{\"entityType\":11,\"entitySubId\":\"1,2\",\"type\":\"enum\","
                    + "\"name\":\"Door lock opened by a member\"}"));
        }
        return conditions;
    }

    /** The home's door locks. */
    private JSONArray lockDevices(long homeId) throws TuyaCloud.CloudException {
        JSONArray locks = new JSONArray();
        for (Object device : devices(homeId, true)) {
            if ("ms".equals(((JSONObject) device).getJSONObject("productBean").getString("category"))) {
                locks.add(device);
            }
        }
        return locks;
    }

    /**
     * A device reported dps: later, each enabled automation of its home with a device condition on one of them that
     * the report meets runs its actions, when the others hold too (match type 2, all; 1, any) and the time is in its
     * effective period. Only device conditions (entity type 1) can hold: schedules and weather are not simulated.
     */
    public void reported(final String devId, final Map<String, Object> dps) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null) {
            return;
        }
        final String homeId = device.getString("homeId");
        TuyaCloud.later(() -> {
            List<String> fire = new ArrayList<>();
            synchronized (this) {
                JSONArray scenes = homes.getJSONArray(homeId);
                for (Object o : scenes == null ? new JSONArray() : scenes) {
                    JSONObject scene = (JSONObject) o;
                    if (scene.getBooleanValue("enabled") && triggered(scene, devId, dps) && inPeriod(scene)) {
                        fire.add(scene.getString("id"));
                    }
                }
            }
            for (String ruleId : fire) {
                try {
                    run(ruleId);
                } catch (TuyaCloud.CloudException e) {
                    Log.i("SceneCloud", "automation " + ruleId + " failed: " + e.getMessage());
                }
            }
        });
    }

    private static boolean triggered(JSONObject scene, String devId, Map<String, Object> dps) {
        JSONArray conditions = scene.getJSONArray("conditions");
        if (conditions == null) {
            return false;
        }
        boolean met = false;
        boolean all = true;
        for (Object o : conditions) {
            JSONObject condition = (JSONObject) o;
            JSONArray expr = condition.getIntValue("entityType") == 1 ? condition.getJSONArray("expr") : null;
            JSONArray rule = expr == null || expr.isEmpty() ? null : expr.getJSONArray(0);
            String dpId = rule == null ? null : rule.getString(0).replace("$dp", "");
            boolean now = false;
            if (rule != null && devId.equals(condition.getString("entityId")) && dps.containsKey(dpId)) {
                now = holds(dps.get(dpId), rule.getString(1), rule.get(2));
                met |= now;
            } else if (rule != null) {
                JSONObject other = FamilyCloud.get().deviceJson(condition.getString("entityId"));
                now = other != null && holds(other.getJSONObject("dps").get(dpId), rule.getString(1), rule.get(2));
            }
            all &= now;
        }
        return met && (scene.getIntValue("matchType") != 2 || all);
    }

    private static boolean holds(Object value, String operator, Object wanted) {
        if (value == null) {
            return false;
        }
        if (value instanceof Number && wanted instanceof Number) {
            double a = ((Number) value).doubleValue();
            double b = ((Number) wanted).doubleValue();
            return "<".equals(operator) ? a < b : ">".equals(operator) ? a > b : a == b;
        }
        return "==".equals(operator) && String.valueOf(value).equals(String.valueOf(wanted));
    }

    /** Whether now is in the automation's effective period ("timeCheck": start-end, repeat days from Sunday). */
    private static boolean inPeriod(JSONObject scene) {
        JSONArray preConditions = scene.getJSONArray("preConditions");
        for (Object o : preConditions == null ? new JSONArray() : preConditions) {
            JSONObject expr = ((JSONObject) o).getJSONObject("expr");
            if (expr == null) {
                continue;
            }
            java.util.Calendar now = java.util.Calendar.getInstance();
            String loops = expr.getString("loops");
            if (loops != null && loops.length() == 7 && loops.charAt(now.get(java.util.Calendar.DAY_OF_WEEK) - 1) != '1') {
                return false;
            }
            String start = expr.getString("start");
            String end = expr.getString("end");
            if (!"allDay".equals(expr.getString("timeInterval")) && start != null && end != null) {
                String time = String.format(java.util.Locale.US, "%02d:%02d", now.get(java.util.Calendar.HOUR_OF_DAY),
                        now.get(java.util.Calendar.MINUTE));
                boolean in = start.compareTo(end) <= 0 ? time.compareTo(start) >= 0 && time.compareTo(end) < 0
                        : time.compareTo(start) >= 0 || time.compareTo(end) < 0;
                if (!in) {
                    return false;
                }
            }
        }
        return true;
    }

    // ---- a colour light's function (sceneact) ----

    /**
     * A colour light's function (functionType 2, set on the app's light page): its mode set to colour (not editable),
     * the brightness, the colour temperature and the colour, for a product whose schema has the dps of those codes.
     */
    JSONArray lightFunctions(String schema) {
        JSONArray functions = new JSONArray();
        java.util.Map<String, JSONObject> dps = new java.util.HashMap<>();
        for (Object o : JSON.parseArray(schema)) {
            dps.put(((JSONObject) o).getString("code"), (JSONObject) o);
        }
        if (!dps.containsKey("colour_data") || !dps.containsKey("work_mode")) {
            return functions;
        }
        JSONArray points = new JSONArray();
        JSONObject mode = lightPoint(dps.get("work_mode"), "enum", "enum");
        mode.put("editable", false);
        mode.put("defaultValue", "colour");
        mode.getJSONObject("tasks").put("colour", "colour");
        points.add(mode);
        for (String[] dp : new String[][]{{"bright_value", "bright"}, {"temp_value", "light_temp"}}) {
            if (dps.containsKey(dp[0])) {
                JSONObject point = lightPoint(dps.get(dp[0]), "value", dp[1]);
                JSONObject property = dps.get(dp[0]).getJSONObject("property");
                JSONObject range = new JSONObject();
                range.put("min", property.getIntValue("min"));
                range.put("max", property.getIntValue("max"));
                range.put("step", Math.max(1, property.getIntValue("step")));
                point.put("valueSceheamData", range);
                points.add(point);
            }
        }
        points.add(lightPoint(dps.get("colour_data"), "string", "color1"));
        JSONObject function = new JSONObject();
        function.put("functionName", "Colour light");
        function.put("functionType", 2);
        function.put("dataPoints", points);
        functions.add(function);
        return functions;
    }

    private static JSONObject lightPoint(JSONObject dp, String type, String valueType) {
        JSONObject point = new JSONObject();
        point.put("dpId", dp.getIntValue("id"));
        point.put("dpCode", dp.getString("code"));
        point.put("dpName", dp.getString("name"));
        point.put("type", type);
        point.put("valueType", valueType);
        point.put("editable", true);
        point.put("tasks", new JSONObject(new java.util.LinkedHashMap<String, Object>()));
        return point;
    }
}
