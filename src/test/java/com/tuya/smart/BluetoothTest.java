package com.tuya.smart;

import static com.tuya.smart.AppDriver.dialog;
import static com.tuya.smart.AppDriver.idle;
import static com.tuya.smart.AppDriver.next;
import static com.tuya.smart.AppDriver.userWithHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ListView;

import com.tuya.smart.android.network.cloud.BleCloud;
import com.tuya.smart.bleconfig.activity.BleScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlRouter;

/**
 * Bluetooth and mesh: the BLE scan page, Bluetooth pairing, mesh devices.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {

    /** The phone with Bluetooth on (or off), location allowed and switched on. */
    private static void phone(boolean bluetoothOn) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetoothOn);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Lets the scan report what it heard (its results are handled on a thread of their own). */
    private static List<String> found(Activity page, int count) throws InterruptedException {
        ListView list = page.findViewById(R.id.ble_scan_list);
        for (int i = 0; i < 50 && list.getAdapter().getCount() < count; i++) {
            Thread.sleep(20);
            idle();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return names;
    }

    @Test
    public void scanPageFindsTheBluetoothDevicesNearbyAndPromptsWhenBluetoothGoesOff() throws InterruptedException {
        Activity shell = userWithHome("ble@example.com", null, null, "Living room");
        phone(true);
        BleCloud.get().addNearbyBleDevice("ble_plug");
        BleCloud.get().addNearbyBleDevice("mesh_light");
        UrlRouter.open(shell, "bleScan");
        BleScanActivity page = next(BleScanActivity.class);
        List<String> names = found(page, 2);
        assertTrue(names.toString(), names.contains("Plug (Bluetooth)") && names.contains("Light (Bluetooth mesh)"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        page.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, 10));
        idle();
        assertEquals(page.getString(R.string.bleconfig_ble_not_open),
                shadowOf(dialog()).getMessage().toString());
    }
}
