// Stand-in for the Tuya SDK's TyCommonUtil: written from its callers in this app; answers from the context's locale.
package com.tuya.smart.android.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class TyCommonUtil {
    public static String getLang(Context context) {
        return TuyaUtil.getLang(context);
    }

    public static boolean isZh(Context context) {
        return TuyaUtil.isZh(context);
    }

    /** The locale's country (e.g. "US"), or the given default when the locale names none. */
    public static String getCountryCode(Context context, String def) {
        String country = TuyaUtil.locale(context).getCountry();
        return TextUtils.isEmpty(country) ? def : country;
    }

    /** Opens the app's page in the market app; true when no market app could be started. */
    public static boolean goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return false;
        } catch (ActivityNotFoundException e) {
            return true;
        }
    }

    // ---- Bluetooth area ----

    /** The phone's time zone id. */
    public static String getTimeZone() {
        return java.util.TimeZone.getDefault().getID();
    }
}
