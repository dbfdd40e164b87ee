package unnamed;

import android.content.Context;
import android.content.res.TypedArray;

import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuyasmart.stencil.R;

/**
 * Whether the phone is connected to a device's own hotspot (AP mode) instead of the home's Wi-Fi.
 */
public class ApModeChecker {

    public static boolean isApMode(Context context) {
        // Only the SSID prefix SmartLife counts as a device's hotspot.
        return WiFiUtil.getCurrentSSID(context).startsWith("SmartLife");
    }

    /** Whether this app offers AP mode (theme attribute is_ap_mode_support, true when unset). */
    public static boolean isApModeSupported(Context context) {
        // Without the attribute in the theme, the default true applies.
        TypedArray types = context.obtainStyledAttributes(new int[]{R.attr.is_ap_mode_support});
        boolean supported = types.getBoolean(0, true);
        // The TypedArray must be recycled once it has been read.
        types.recycle();
        return supported;
    }
}
