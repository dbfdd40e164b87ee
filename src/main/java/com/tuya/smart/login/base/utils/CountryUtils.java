/*
 * Picks the starting country from saved login values or from the phone; each path returns a new
 * CountryData, never null.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.login.base.bean.CountryData;

import unnamed.CountryUtils2;
import unnamed.KeyValueStore2;

public class CountryUtils {

    /**
     * The country of the last login, else the one of the phone's country code.
     */
    public static CountryData getDefaultCountry(Context context) {
        String code = KeyValueStore2.getString2("phoneCode");
        // A saved non-empty "phoneCode" wins and is paired with the saved "countryName"; flag and
        // pinyin stay empty.
        if (!TextUtils.isEmpty(code)) {
            return new CountryData(KeyValueStore2.getString2("countryName"), code, "", "");
        }
        code = CountryUtils2.getCountryCode(context);
        for (CountryBean bean : CountryUtils2.getCountryList(context)) {
            if (code.equals(bean.getCode())) {
                return new CountryData(bean.getEnglish(), code, "", bean.getSpell());
            }
        }
        // When no list entry matches, the code is still returned, with an empty name.
        return new CountryData("", code, "", "");
    }
}
