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

    // ---- panels: firmware versions ("1.0.2") compared part by part; null is the lowest ----

    public static int compareVersion(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
