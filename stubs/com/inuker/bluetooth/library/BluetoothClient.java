// Stand-in for the inuker Bluetooth library's BluetoothClient: written from its callers in this app.
// The GATT link to a device powered near the phone (BleCloud): connecting finds it by mac (Bluetooth must be on), its
// profile has the Tuya services and the data channel; a write goes to the device, whose answers come back on the
// notified characteristic of its service. A write to a device gone out of range fails and drops the link.
// Everything answers later on the main looper, as the real callbacks arrive.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadRssiResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.tuya.smart.android.network.cloud.BleCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {
    /** The Tuya device's GATT characteristics: service 1910 with write 2b11 and notify 2b10, and the data channel. */
    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");
    /** The data channel: service 1920 with write 2b21 and notify 2b20. */
    public static final UUID CHANNEL = UUID.fromString("00001920-0000-1000-8000-00805f9b34fb");
    public static final UUID CHANNEL_WRITE = UUID.fromString("00002b21-0000-1000-8000-00805f9b34fb");
    public static final UUID CHANNEL_NOTIFY = UUID.fromString("00002b20-0000-1000-8000-00805f9b34fb");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, BleNotifyResponse> notified = new HashMap<>();
    private final Map<String, BleNotifyResponse> channels = new HashMap<>();
    private final Map<String, Integer> status = new HashMap<>();

    /**
     * The context is not used here; the library starts its Bluetooth service with it.
     */
    public BluetoothClient(Context context) {
    }

    private boolean reachable(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() && BleCloud.get().device(mac) != null;
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (!statusListeners.containsKey(mac)) {
            statusListeners.put(mac, new ArrayList<BleConnectStatusListener>());
        }
        statusListeners.get(mac).add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        if (statusListeners.containsKey(mac)) {
            statusListeners.get(mac).remove(listener);
        }
    }

    private void changed(String mac, int code) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        for (BleConnectStatusListener listener : listeners == null ? new ArrayList<BleConnectStatusListener>()
                : new ArrayList<>(listeners)) {
            listener.onConnectStatusChanged(mac, code);
        }
    }

    /**
     * The options are ignored here, so there are no connect retries or timeouts as in the library.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!reachable(mac)) {
                    response.onResponse(-1, null);
                    return;
                }
                status.put(mac, 2);
                List<BleGattCharacter> characters = new ArrayList<>();
                characters.add(new BleGattCharacter(WRITE));
                characters.add(new BleGattCharacter(NOTIFY));
                List<BleGattService> services = new ArrayList<>();
                services.add(new BleGattService(SERVICE, characters));
                List<BleGattCharacter> channel = new ArrayList<>();
                channel.add(new BleGattCharacter(CHANNEL_WRITE));
                channel.add(new BleGattCharacter(CHANNEL_NOTIFY));
                services.add(new BleGattService(CHANNEL, channel));
                response.onResponse(0, new BleGattProfile(services));
                changed(mac, 16);
                watch(mac);
            }
        });
    }

    /** The link drops once its device is gone (out of range, powered off: BleCloud.powerOff): checked each second. */
    private void watch(final String mac) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getConnectStatus(mac) == 2 && !reachable(mac)) {
                    disconnect(mac);
                } else if (getConnectStatus(mac) == 2) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /** 2 connected, 0 not. */
    public int getConnectStatus(String mac) {
        Integer state = status.get(mac);
        return state == null ? 0 : state;
    }

    public void disconnect(final String mac) {
        if (status.remove(mac) != null) {
            notified.remove(mac);
            channels.remove(mac);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    changed(mac, 32);
                }
            });
        }
    }

    public void notify(final String mac, UUID service, final UUID character, final BleNotifyResponse response) {
        if (NOTIFY.equals(character)) {
            notified.put(mac, response);
        } else if (CHANNEL_NOTIFY.equals(character)) {
            channels.put(mac, response);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                response.onResponse(getConnectStatus(mac) == 2 ? 0 : -1);
            }
        });
    }

    public void write(final String mac, UUID service, final UUID character, final byte[] value, final BleWriteResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getConnectStatus(mac) != 2 || !reachable(mac)) {
                    response.onResponse(-1);
                    // a device gone out of range drops the link
                    disconnect(mac);
                    return;
                }
                boolean channel = CHANNEL_WRITE.equals(character);
                List<byte[]> answers = channel ? BleCloud.get().channel(mac, value) : BleCloud.get().write(mac, value);
                response.onResponse(0);
                BleNotifyResponse notify = channel ? channels.get(mac) : notified.get(mac);
                for (byte[] answer : answers) {
                    if (notify != null) {
                        notify.onNotify(channel ? CHANNEL : SERVICE, channel ? CHANNEL_NOTIFY : NOTIFY, answer);
                    }
                }
                com.alibaba.fastjson.JSONObject device = BleCloud.get().device(mac);
                if (device != null && device.getBooleanValue("reboot")) {
                    // a new firmware: the device restarts and drops the link
                    device.remove("reboot");
                    disconnect(mac);
                }
            }
        });
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        // Same as write here; the library writes without waiting for a response.
        write(mac, service, character, value, response);
    }

    public void readRssi(final String mac, final BleReadRssiResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A fixed -50 here; the library reads the device's signal strength.
                response.onResponse(getConnectStatus(mac) == 2 ? 0 : -1, -50);
            }
        });
    }
}
