package unnamed;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Whether a device works with Amazon Echo: its product says so in the device's attribute (bit 11).
 */
public class EchoSupportChecker {
    private static final int ECHO_BIT = 11;

    public static boolean isSupported(Context context, DeviceBean deviceBean) {
        // Bit 11 is 2048, and shifting 1L keeps the mask a long. A null device is unsupported.
        return deviceBean != null && (deviceBean.getAttribute() & (1L << ECHO_BIT)) != 0;
    }
}
