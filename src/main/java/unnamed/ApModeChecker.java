package unnamed;

import android.content.Context;

import com.tuya.smart.android.device.utils.WiFiUtil;

/**
 * Whether the phone is connected to a device's own hotspot (AP mode) instead of the home's Wi-Fi.
 */
public class ApModeChecker {

    public static boolean isApMode(Context context) {
        return WiFiUtil.getCurrentSSID(context).startsWith("SmartLife");
    }
}
