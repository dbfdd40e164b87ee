// Stand-in for the camera hardware behind the Tuya camera SDK: written from the SDK's callers in this app. One simulated
// camera per paired camera device: its SD card with the recorded days and time slices (formatted on the app's command),
// and its doorbell button.
package com.tuya.smart.camera.ipccamerasdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PanelCloud;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CameraSimulator {

    private static final Map<String, CameraSimulator> cameras = new HashMap<>();
    private static Application owner;

    private final String devId;
    private boolean reachable = true;
    /** The doorbell call's events from the app (308 messages' "event"), oldest first. */
    private final List<String> callEvents = new ArrayList<>();
    /** Settings the camera keeps (a TOCO camera's mute and intercom volume). */
    private final Map<String, Integer> tocoConfig = new HashMap<>();
    /** yyyyMMdd -> slices {startTime, endTime} in seconds, oldest first. */
    private final TreeMap<String, JSONArray> sdCard = new TreeMap<>();

    private CameraSimulator(String devId) {
        this.devId = devId;
    }

    /** The simulated camera of a device (a new application starts with new cameras). */
    public static synchronized CameraSimulator get(String devId) {
        if (owner != TuyaSdk.getApplication()) {
            cameras.clear();
            owner = TuyaSdk.getApplication();
        }
        CameraSimulator camera = cameras.get(devId);
        if (camera == null) {
            camera = new CameraSimulator(devId);
            cameras.put(devId, camera);
        }
        return camera;
    }

    public String getDevId() {
        return devId;
    }

    /** The camera answers a P2P session when its device is online and the network lets it through. */
    public boolean isOnline() {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        return reachable && device != null && device.getBooleanValue("isOnline");
    }

    /** Whether the network lets a session through to the camera (a bad link drops it). */
    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    /** The camera recorded on its SD card from the given local time for the given seconds. */
    public synchronized void record(int year, int month, int day, int hour, int minute, int seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, 0);
        int start = (int) (calendar.getTimeInMillis() / 1000);
        JSONObject slice = new JSONObject(true);
        slice.put("startTime", start);
        slice.put("endTime", start + seconds);
        String key = String.format("%04d%02d%02d", year, month, day);
        JSONArray slices = sdCard.get(key);
        if (slices == null) {
            slices = new JSONArray();
            sdCard.put(key, slices);
        }
        slices.add(slice);
    }

    /** The days of the month with recordings, as two digits. */
    public synchronized List<String> recordedDays(int year, int month) {
        String prefix = String.format("%04d%02d", year, month);
        List<String> days = new ArrayList<>();
        for (String key : sdCard.keySet()) {
            if (key.startsWith(prefix)) {
                days.add(key.substring(6));
            }
        }
        return days;
    }

    /** A day's recordings: {count, items: [{startTime, endTime}]}. */
    public synchronized JSONObject slices(int year, int month, int day) {
        JSONArray slices = sdCard.get(String.format("%04d%02d%02d", year, month, day));
        JSONObject answer = new JSONObject(true);
        answer.put("count", slices == null ? 0 : slices.size());
        answer.put("items", slices == null ? new JSONArray() : slices.clone());
        return answer;
    }

    /**
     * The app's format command: the card loses its recordings and its used space (dp 109 "total|used|free"), and the
     * camera reports the format state (dp 117) from 0 up to 100 in steps, one each 800 ms.
     */
    public synchronized void format() {
        sdCard.clear();
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        Object storage = device == null ? null : device.getJSONObject("dps").get("109");
        if (storage != null) {
            String total = String.valueOf(storage).split("\\|")[0];
            report("109", total + "|0|" + total);
        }
        formatStep(0);
    }

    private void formatStep(final int percent) {
        report("117", percent);
        if (percent < 100) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> formatStep(percent + 25), 800);
        }
    }

    /** The camera reports a data point: the cloud keeps it and tells the app's listeners. */
    private void report(String dpId, Object value) {
        JSONObject device = FamilyCloud.get().deviceJson(devId);
        if (device == null) {
            return;
        }
        JSONObject dps = device.getJSONObject("dps");
        dps.put(dpId, value);
        FamilyCloud.get().updateDevice(devId, Collections.<String, Object>singletonMap("dps", dps));
        PanelCloud.get().reportDps(devId, Collections.<String, Object>singletonMap(dpId, value));
    }

    /** Somebody presses the doorbell's button: the cloud pushes the ring to the app (an event on the SDK bus). */
    public void ring() {
        CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.DOORBELL, CameraNotifyModel.SUB_ACTION.START, devId, 0);
    }

    /** A 308 message from the app: {type: "ac_doorbell", data: {devId, event}}. */
    public synchronized void receive308(String message) {
        JSONObject data = JSONObject.parseObject(message).getJSONObject("data");
        if (data != null) {
            callEvents.add(data.getString("event"));
        }
    }

    public synchronized List<String> getCallEvents() {
        return new ArrayList<>(callEvents);
    }

    public synchronized int getTocoConfig(String key, int defaultValue) {
        Integer value = tocoConfig.get(key);
        return value == null ? defaultValue : value;
    }

    public synchronized void setTocoConfig(String key, int value) {
        tocoConfig.put(key, value);
    }
}
