/*
 * Reports whether the phone has a Bluetooth adapter and whether it is switched on.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Whether the phone's Bluetooth is on.
 */
public final class BluetoothState {

    public static boolean isEnabled(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone with no adapter counts as off.
        return adapter != null && adapter.isEnabled();
    }
}
