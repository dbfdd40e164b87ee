// Stand-in for the Tuya BLE SDK's native frame packer BLEJniLib: written from its callers in this app.
// Frames are JSON objects in UTF-8 with their type in "t" (the simulated devices of BleCloud read and write the same):
// 0 device info, 1 pair, 2 dps, 3 dp report, 4 dp query, 6 reset, 10 the device's requests ("sub": 129 time, 130 time
// zone, 132 data channel, 133 a dp report with its "time") and the phone's answers, 12 OTA request, 13-15 OTA 2.0,
// "ota" result.
package com.tuya.ble.jni;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.ble.bean.BLEDevInfoBean;
import com.tuya.smart.ble.bean.BLEDpBean;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLEOtaBean;
import com.tuya.smart.ble.bean.ExtTypeResponseBean;
import com.tuya.smart.ble.bean.NormalResponseBean;
import com.tuya.smart.ble.bean.OTA2AccessBean;
import com.tuya.smart.ble.bean.OTA2IndexBean;
import com.tuya.smart.ble.bean.RequestPackage;
import com.tuya.smart.ble.bean.TimeDpResponseBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BLEJniLib {
    private static final BLEJniLib INSTANCE = new BLEJniLib();

    public static BLEJniLib a() {
        return INSTANCE;
    }

    private static byte[] bytes(JSONObject frame) {
        return frame.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private static List<RequestPackage> packages(JSONObject frame) {
        return new ArrayList<>(Collections.singletonList(new RequestPackage(bytes(frame))));
    }

    private static JSONObject frame(Object type) {
        JSONObject frame = new JSONObject();
        frame.put("t", type);
        return frame;
    }

    /** The device info query. */
    public byte[] c() {
        return bytes(frame(0));
    }

    /** Pairing a device not bound yet: it takes the login key. */
    public List<RequestPackage> a(String loginKey) {
        return packages(frame(1).fluentPut("key", loginKey));
    }

    /** Logging in to a bound device with its login key. */
    public List<RequestPackage> a(String uuid, String loginKey, byte[] sessionKey) {
        // The session key is ignored here, as in the dps sender and the notification reader, where
        // the native packer uses it.
        return packages(frame(1).fluentPut("uuid", uuid).fluentPut("key", loginKey));
    }

    /** Asks the device for all its dps. */
    public List<RequestPackage> h() {
        return packages(frame(4));
    }

    /** Acknowledges a dp report. */
    public List<RequestPackage> g() {
        return packages(frame("ack"));
    }

    /** Unbinds the device (factory reset). */
    public List<RequestPackage> f() {
        return packages(frame(6));
    }

    /** An answer to the device's request of the sub type (time 129, time zone 130, timed dp 133). */
    public List<RequestPackage> a(int subType, byte[] payload) {
        return packages(frame(10).fluentPut("sub", subType).fluentPut("data", payload));
    }

    /** Sends dps: their ids, types, lengths and values (each value JSON in UTF-8). */
    public List<RequestPackage> a(int[] ids, int[] types, int[] lengths, byte[][] values, byte[] sessionKey) {
        JSONObject dps = new JSONObject(true);
        for (int i = 0; i < ids.length; i++) {
            dps.put(String.valueOf(ids[i]), JSON.parse(new String(values[i], 0, lengths[i], StandardCharsets.UTF_8)));
        }
        return packages(frame(2).fluentPut("dps", dps));
    }

    /** The firmware upgrade request. */
    public List<RequestPackage> d() {
        return packages(frame(12));
    }

    /** OTA 1.0: all blocks are sent, up to the index. */
    public byte[] a(int packageIndex) {
        return bytes(frame(14).fluentPut("i", packageIndex));
    }

    /** OTA 2.0: the file info. */
    public List<RequestPackage> a(byte[] fileInfo, int length) {
        return packages(frame(13).fluentPut("info", fileInfo));
    }

    /** OTA 2.0: the check of the device's file info. */
    public List<RequestPackage> b(byte[] result) {
        return packages(frame(11).fluentPut("check", result));
    }

    /** OTA 2.0: a block. */
    public List<RequestPackage> a(byte[] data) {
        return packages(frame(16).fluentPut("d", data));
    }

    /** OTA 2.0: the end. */
    public List<RequestPackage> e() {
        return packages(frame(15));
    }

    /** Reads a notification: the bean of its type, or null while a frame is incomplete. */
    public Object a(byte[] value, byte[] sessionKey) {
        String text = new String(value, StandardCharsets.UTF_8);
        if (!text.startsWith("{")) {
            return null;
        }
        JSONObject in = JSON.parseObject(text);
        Object type = in.get("t");
        if ("ota".equals(type)) {
            return new BLEOtaBean(in.getIntValue("status"));
        }
        int t = in.getIntValue("t");
        if (t == 0) {
            BLEDevInfoBean info = new BLEDevInfoBean();
            info.dv = in.getString("dv");
            info.pv = in.getString("pv");
            info.random = in.getObject("rand", byte[].class);
            info.authKey = in.getString("auth");
            return info;
        } else if (t == 3 || t == 4) {
            return new BLEDpResponseBean(t, dps(in));
        } else if (t == 10 && in.getIntValue("sub") == 133) {
            TimeDpResponseBean timed = new TimeDpResponseBean();
            timed.type = t;
            timed.subType = 133;
            timed.dpTime = in.getIntValue("time");
            timed.dpResponseBean = new BLEDpResponseBean(t, dps(in));
            return timed;
        } else if (t == 10) {
            ExtTypeResponseBean request = new ExtTypeResponseBean();
            request.type = t;
            request.subType = in.getIntValue("sub");
            return request;
        } else if (t == 13) {
            return new OTA2AccessBean(t, in.getIntValue("ret"), in.getIntValue("offset"));
        } else if (t == 11) {
            return new OTA2IndexBean(t, in.getIntValue("ret"), in.getIntValue("index"));
        }
        return new NormalResponseBean(t, in.getIntValue("ret"), in.getIntValue("ver"), in.getIntValue("max"));
    }

    private static List<BLEDpBean> dps(JSONObject in) {
        List<BLEDpBean> dps = new ArrayList<>();
        JSONArray list = in.getJSONArray("dps");
        for (int i = 0; i < list.size(); i++) {
            JSONObject dp = list.getJSONObject(i);
            dps.add(new BLEDpBean(dp.getIntValue("id"), dp.getIntValue("type"), dp.get("value")));
        }
        return dps;
    }

    /** The session key of the device's random and the login key: their first 16 bytes. */
    public static void madeSessionKey(byte[] in, int length, byte[] out) {
        System.arraycopy(in, 0, out, 0, Math.min(Math.min(length, in.length), out.length));
    }

    /** The checksum of an OTA block: the sum of its bytes, 16 bits. */
    public static int crc4otaPackage(byte[] data, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += data[i] & 0xff;
        }
        return sum & 0xffff;
    }
}
