/*
 * Lazily creates one BluetoothClient bound to the SDK's application and shares it through a static
 * holder. getInstance is synchronized, so concurrent first calls still create a single holder.
 */
package unnamed;

import android.annotation.TargetApi;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.smart.sdk.TuyaSdk;

/**
 * Description :BluetoothClient is a singleClient
 */
@TargetApi(18)
public final class BluetoothClientHolder {

    private static BluetoothClientHolder mInstance;

    private BluetoothClient mClient;

    private BluetoothClientHolder() {
        mClient = new BluetoothClient(TuyaSdk.getApplication());
    }

    public static synchronized BluetoothClientHolder getInstance() {
        if (null == mInstance) {
            mInstance = new BluetoothClientHolder();
        }
        return mInstance;
    }

    public BluetoothClient getClient() {
        return mClient;
    }
}
