// Stand-in for the Tuya BLE scanner library's TuyaBleScanner: written from its callers in this app.
// It listens to the simulated air of BleCloud: with Bluetooth on, each device advertising near the phone is reported
// once a scan starts (later, on the main looper), and the scan stops by itself when its duration is over.
package com.tuya.smart.blescan;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.network.cloud.BleCloud;

public class TuyaBleScanner implements ITuyaBleScanner {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScanRequest running;

    private TuyaBleScanner() {
    }

    public static ITuyaBleScanner newInstance(Context context) {
        return new TuyaBleScanner();
    }

    @Override
    public void addScanRequest(final ScanRequest request) {
        stopScan();
        running = request;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (running != request) {
                    return;
                }
                request.response.onScanStart();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null && adapter.isEnabled()) {
                    for (ScanLeBean bean : BleCloud.get().advertisements()) {
                        request.response.onDeviceFounded(bean);
                    }
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running == request) {
                    running = null;
                    request.response.onScanStop();
                }
            }
        }, request.duration);
    }

    @Override
    public void stopScan() {
        ScanRequest request = running;
        running = null;
        handler.removeCallbacksAndMessages(null);
        if (request != null) {
            request.response.onScanCancel();
        }
    }
}
