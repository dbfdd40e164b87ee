// Stand-in for the Tuya SDK's activator entry (TuyaHomeSdk.getActivatorInstance()): written from its callers in this app.
// Tokens come from the in-memory cloud; the activators simulate the devices: what joins depends on what the app sent
// (the token's home and product, the SSID and password) and on the world PairingCloud models (the home's Wi-Fi networks,
// the devices in pairing mode near the phone). Reports arrive later on the main looper as the real activators send them:
// "device_find", then "device_bind_success", then onActiveSuccess; when nothing joins, onError(PairingCloud.ERROR_TIMEOUT)
// after the activator's time-out.
package com.tuya.smart.home.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.android.network.cloud.FamilyCloud;
import com.tuya.smart.android.network.cloud.PairingCloud;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.api.IGwSearchListener;
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaAutoConfigActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.home.sdk.builder.TuyaQRCodeActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaActivatorCreateToken;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuyaActivator {
    /** Seconds from start until a device is found, bound and active. */
    private static final long FIND_MS = 1000, BIND_MS = 2000, ACTIVE_MS = 3000;

    // ---- tokens ----

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        getActivatorToken(homeId, null, callback);
    }

    /** A token for pairing a device of the product (may be null) into the home. */
    public void getActivatorToken(final long homeId, final String pid, final ITuyaActivatorGetToken callback) {
        TuyaCloud.later(() -> {
            try {
                callback.onSuccess(createToken(homeId, pid));
            } catch (TuyaCloud.CloudException e) {
                callback.onFailure(e.getCode(), e.getMessage());
            }
        });
    }

    /** A token for the user's first home (the SDK's own choice when the app names none). */
    public void getActivatorToken(final ITuyaActivatorCreateToken callback) {
        TuyaCloud.later(() -> {
            try {
                JSONArray homes = (JSONArray) TuyaCloud.get().request(new ApiParams("tuya.m.location.list", "1.0"));
                if (homes.isEmpty()) {
                    throw new TuyaCloud.CloudException("HOME_NOT_EXIST", "Create a home first");
                }
                callback.onSuccess(createToken(homes.getJSONObject(0).getLongValue("homeId"), null));
            } catch (TuyaCloud.CloudException e) {
                callback.onFailure(e.getCode(), e.getMessage());
            }
        });
    }

    private static String createToken(long homeId, String pid) throws TuyaCloud.CloudException {
        ApiParams params = new ApiParams("tuya.m.device.token.create", "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", homeId);
        params.putPostData("pid", pid);
        return (String) TuyaCloud.get().request(params);
    }

    // ---- Wi-Fi devices: EZ and AP (also cameras in AP or QR mode) ----

    public ITuyaActivator newMultiActivator(ActivatorBuilder builder) {
        return newActivator(builder);
    }

    /**
     * The automatic search's Wi-Fi broadcast (no token): every Wi-Fi device in pairing mode that hears a known SSID with its
     * password joins the network and is found, not yet in a home (ITuyaHome.bindNewConfigDevs binds it); with a token, EZ.
     */
    public ITuyaActivator newEZWifiConfigDevActivator(final ActivatorBuilder builder) {
        if (builder.getToken() != null) {
            return newActivator(builder);
        }
        return new Run(builder.getListener(), builder.getTimeOut()) {
            @Override
            List<JSONObject> join() {
                List<JSONObject> found = PairingCloud.get().findOnWifi(builder.getSsid(), builder.getPassword());
                return found.isEmpty() ? null : found;
            }
        };
    }

    /** The device hears the SSID and password; it joins only a known network with its right password. */
    public ITuyaActivator newActivator(final ActivatorBuilder b) {
        return new Run(b.getListener(), b.getTimeOut()) {
            @Override
            List<JSONObject> join() {
                PairingCloud pairing = PairingCloud.get();
                JSONObject token = pairing.token(b.getToken());
                if (token == null || !pairing.joinsWifi(b.getSsid(), b.getPassword())) {
                    return null;
                }
                String pid = token.getString("pid");
                String uuid = null;
                if (pid == null) {
                    for (JSONObject device : pairing.nearbyDevices()) {
                        JSONArray modes = pairing.product(device.getString("productId")).getJSONArray("linkModes");
                        if (modes.contains(1) || modes.contains(2) || modes.contains(4)) {
                            uuid = device.getString("uuid");
                            pid = device.getString("productId");
                            break;
                        }
                    }
                    if (pid == null) {
                        return null;
                    }
                }
                return one(pairing.activate(token.getLongValue("homeId"), pid, uuid, null));
            }
        };
    }

    // ---- a device with a QR code (its uuid), into the home ----

    public ITuyaActivator newQRCodeDevActivator(final TuyaQRCodeActivatorBuilder b) {
        return new Run(b.getListener(), b.getTimeOut()) {
            @Override
            List<JSONObject> join() {
                JSONObject device = nearby(b.getUuid());
                return device == null || FamilyCloud.get().homeJson(b.getHomeId()) == null ? null
                        : one(PairingCloud.get().activate(b.getHomeId(), device.getString("productId"), b.getUuid(), null));
            }
        };
    }

    // ---- devices found by the automatic search: auto-config and router activators ----

    public ITuyaActivator newAutoConfigDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return newFoundDevicesActivator(builder);
    }

    public ITuyaActivator newGatewayRouterDevActivator(TuyaAutoConfigActivatorBuilder builder) {
        return newFoundDevicesActivator(builder);
    }

    private ITuyaActivator newFoundDevicesActivator(final TuyaAutoConfigActivatorBuilder b) {
        return new Run(b.getListener(), b.getTimeOut()) {
            @Override
            List<JSONObject> join() {
                JSONObject token = PairingCloud.get().token(b.getToken());
                if (token == null || b.getDevIds() == null) {
                    return null;
                }
                List<JSONObject> joined = new ArrayList<>();
                for (String devId : b.getDevIds()) {
                    JSONObject device = nearby(devId);
                    if (device != null) {
                        joined.add(PairingCloud.get().activate(token.getLongValue("homeId"),
                                device.getString("productId"), devId, null));
                    }
                }
                return joined.isEmpty() ? null : joined;
            }
        };
    }

    // ---- gateways on the LAN and their sub-devices ----

    /** A gateway that the LAN search found (HgwBean: gwId = its uuid, productKey = its product). */
    public ITuyaActivator newGwActivator(final TuyaGwActivatorBuilder b) {
        return new Run(b.getListener(), b.getTimeOut()) {
            @Override
            List<JSONObject> join() {
                JSONObject token = PairingCloud.get().token(b.getToken());
                HgwBean gw = b.getHgwBean();
                JSONObject device = gw == null ? null : nearby(gw.getGwId());
                return token == null || device == null ? null : one(PairingCloud.get().activate(
                        token.getLongValue("homeId"), device.getString("productId"), gw.getGwId(), null));
            }
        };
    }

    public TuyaGwActivator newTuyaGwActivator() {
        return new TuyaGwActivator();
    }

    public static class TuyaGwActivator {

        /** Zigbee sub-devices in pairing mode near the gateway join its home, under the gateway. */
        public ITuyaActivator newSubDevActivator(final TuyaGwSubDevActivatorBuilder b) {
            return new Run(b.getListener(), b.getTimeOut()) {
                @Override
                List<JSONObject> join() {
                    JSONObject gateway = FamilyCloud.get().deviceJson(b.getDevId());
                    if (gateway == null || FamilyCloud.get().homeJson(gateway.getLongValue("homeId")) == null) {
                        return null;
                    }
                    List<JSONObject> joined = new ArrayList<>();
                    for (JSONObject device : PairingCloud.get().nearbyDevices()) {
                        if (PairingCloud.get().product(device.getString("productId")).getIntValue("capability") == 4096) {
                            Map<String, Object> extra = new HashMap<>();
                            extra.put("meshId", b.getDevId());
                            extra.put("parentId", b.getDevId());
                            joined.add(PairingCloud.get().activate(gateway.getLongValue("homeId"),
                                    device.getString("productId"), device.getString("uuid"), extra));
                        }
                    }
                    return joined.isEmpty() ? null : joined;
                }
            };
        }

        /** Reports the gateways in pairing mode on the LAN, a second after the listener is registered. */
        public ITuyaGwSearcher newSearcher() {
            return new ITuyaGwSearcher() {
                private final Handler handler = new Handler(Looper.getMainLooper());

                @Override
                public void registerGwSearchListener(final IGwSearchListener listener) {
                    handler.postDelayed(() -> {
                        for (JSONObject device : PairingCloud.get().nearbyDevices()) {
                            if (PairingCloud.get().product(device.getString("productId")).getBooleanValue("gateway")) {
                                HgwBean bean = new HgwBean();
                                bean.setGwId(device.getString("uuid"));
                                bean.setProductKey(device.getString("productId"));
                                // This stub makes the address up from the gateway id, so its last
                                // part is always 10 to 209. The SDK's LAN search reports the
                                // address the gateway really has.
                                bean.setIp("192.168.1." + (10 + Math.abs(bean.getGwId().hashCode() % 200)));
                                listener.onDevFind(bean);
                            }
                        }
                    }, FIND_MS);
                }

                @Override
                public void unRegisterGwSearchListener() {
                    handler.removeCallbacksAndMessages(null);
                }
            };
        }
    }

    private static JSONObject nearby(String uuid) {
        for (JSONObject device : PairingCloud.get().nearbyDevices()) {
            if (device.getString("uuid").equals(uuid)) {
                return device;
            }
        }
        return null;
    }

    private static List<JSONObject> one(JSONObject device) {
        List<JSONObject> list = new ArrayList<>();
        list.add(device);
        return list;
    }

    /** One simulated activation: what joins is decided when the devices would be found; stop() ends it silently. */
    abstract static class Run implements ITuyaActivator {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final ITuyaSmartActivatorListener listener;
        private final long timeOutMs;

        Run(ITuyaSmartActivatorListener listener, long timeOutSeconds) {
            this.listener = listener;
            this.timeOutMs = timeOutSeconds * 1000;
        }

        /** The devices that joined (their JSON), or null when none did. */
        abstract List<JSONObject> join();

        /**
         * Nothing goes over the air in this stub, unlike the SDK's activators, which pair real
         * devices. join() decides from the simulated world, and the steps follow fixed delays:
         * found at 1 s, bound at 2 s, active at 3 s. With a 100-second time-out and nothing
         * joining, the error comes at 100 s (1 s plus 99 s).
         */
        @Override
        public void start() {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                final List<JSONObject> joined = join();
                if (joined == null) {
                    handler.postDelayed(() -> listener.onError(PairingCloud.ERROR_TIMEOUT,
                            "Timed out: no device joined the network"), Math.max(0, timeOutMs - FIND_MS));
                    return;
                }
                for (JSONObject json : joined) {
                    final DeviceBean bean = JSON.parseObject(json.toJSONString(), DeviceBean.class);
                    listener.onStep("device_find", bean.getDevId());
                    handler.postDelayed(() -> listener.onStep("device_bind_success", bean), BIND_MS - FIND_MS);
                    handler.postDelayed(() -> listener.onActiveSuccess(bean), ACTIVE_MS - FIND_MS);
                }
            }, FIND_MS);
        }

        @Override
        public void stop() {
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onDestroy() {
            stop();
        }
    }
}
