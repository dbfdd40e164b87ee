// Stand-in for the Tuya SDK's TuyaUtil: written from its callers in this app; answers from the context's locale.
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TuyaUtil {
    public static boolean isZh(Context context) {
        return "zh".equals(locale(context).getLanguage());
    }

    /** The language code; "tw" for traditional Chinese (Taiwan, Hong Kong, Macau). */
    public static String getLang(Context context) {
        Locale locale = locale(context);
        String lang = locale.getLanguage();
        if ("zh".equals(lang)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript())) {
                return "tw";
            }
        }
        return lang;
    }

    static Locale locale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    /** The phone's country (ISO code, lower case), or the default when it has none. */
    public static String getCountryCode(Context context, String defaultCode) {
        String country = java.util.Locale.getDefault().getCountry();
        return country == null || country.isEmpty() ? defaultCode : country.toLowerCase(java.util.Locale.US);
    }
}
