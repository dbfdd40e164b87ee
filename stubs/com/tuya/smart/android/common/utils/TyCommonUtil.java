// Stand-in for the Tuya SDK's TyCommonUtil: written from its callers in this app; answers from the context's locale.
package com.tuya.smart.android.common.utils;

import android.content.Context;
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
}
