/*
 * Reports whether Bluetooth Low Energy can be used and whether Bluetooth is on, using a lazily
 * cached default adapter.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuyasmart.stencil.utils.CheckPermissionUtils;

public class BluetoothUtils {


    /**
     * Filled on first use. A null result is not kept, so a device without an adapter is asked
     * again on every call.
     */
    private static BluetoothAdapter bluetoothAdapter;

    public static boolean isBluetoothLeSupported(Context context) {

        // Both Bluetooth permissions must be granted before the API level and the LE hardware
        // feature are checked.
        if (!CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH_ADMIN))
            return false;

        if (!CheckPermissionUtils.hasPermission(context, Manifest.permission.BLUETOOTH))
            return false;

        // API 18 is the level that added Bluetooth LE.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothEnabled() {
        return getBluetoothState() == BluetoothAdapter.STATE_ON;
    }

    public static int getBluetoothState() {
        BluetoothAdapter bluetoothAdapter = getDefaultAdapter();
        // Returns 0 when there is no adapter; 0 never equals STATE_ON, so isBluetoothEnabled then
        // reports false.
        return bluetoothAdapter != null ? bluetoothAdapter.getState() : 0;
    }

    public static BluetoothAdapter getDefaultAdapter() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

}
