/*
 * Compares the current system language with the value last stored under last_system_language, and
 * stores the new value when they differ, so each change is reported once. When nothing is stored
 * yet, the stored default cannot equal the current value, which always contains "$", so the first
 * call returns true.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;

import java.util.Locale;

/**
 * 语言改变检测器
 *
 */
public class LanguageChangeDetector {

    private static boolean languageChanged;
    /**
     * 检测系统语言是否与上次记录的不同，不同时记录新的语言
     */
    public static boolean checkLanguageChanged(Context context) {
        String lastLanguage = StorageHelper.getStringValue("last_system_language","");
        Locale locale;
        // API 24 and later read the first entry of the locale list; older versions use the single
        // deprecated locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = context.getApplicationContext().getResources().getConfiguration().locale;
        }
        // Joins language and country with "$", as in "en$US", so a change of country alone also
        // counts as a change.
        String currentLanguage = locale.getLanguage() + "$" + locale.getCountry();
        L.d("LangChangeDetector", currentLanguage);
        if (!lastLanguage.equals(currentLanguage)) {
            StorageHelper.setStringValue("last_system_language", currentLanguage);
            return true;
        }
        return false;
    }
}
