/*
 * Works out dialing codes and loads the localized country list. getCountryCode maps the stored
 * country abbreviation to its dialing code through the default country data, and falls back to
 * getPhoneCode. getCountryList prefers a language-specific file in the cache and falls back to a
 * bundled asset. getCountryFileName decides which file name either source uses, and
 * parseCountryResp and toCountryBeans turn the JSON into CountryBean objects.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuyasmart.stencil.bean.location.LocationBean;
import com.tuyasmart.stencil.bean.login.CountryRespBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 获取手机区号逻辑:
 * 1. 本地缓存中有区号，且缓存中的语言和当前语言一样时，使用缓存的区号。
 * 2. 否则按当前时区取手机区号：中国为86，欧洲为49。
 * 3. 手机时区不是中国，也不是欧洲。直接设置为美国的区号。
 */
public class CountryUtils2 {

    public static String getPhoneCode(Context context) {
        LocationBean locationBean = LocationManager2.getInstance(context).getLocation();
        // The cached location counts only if it has a country code and was saved in the app's
        // current language; the cached phone code itself is then returned, even if it is empty.
        if (!TextUtils.isEmpty(locationBean.getCountryCode()) && TextUtils.equals(locationBean.getLang(), TyCommonUtil.getLang(context))) {
            return locationBean.getPhoneCode();
        }
        String tz = TimeZone.getDefault().getID();
        //Asia/ShangHai
        if (TextUtils.equals(tz, "Asia/Shanghai")) {
            return "86";
        } else if (tz.startsWith("Europe")) {
            return "49";
        } else {
            return "1";
        }
    }

    public static boolean isForeignAccount() {
        return TuyaSdk.isForeginAccount();
    }

    public static String getCountryCode(Context context) {
        // An empty stored country code skips the lookup and goes straight to the time-zone logic.
        String countryCode = TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(countryCode)) {
            return getPhoneCode(context);
        }

        String areaCode = "";
        ArrayList<CountryBean> list = ApiUrlProvider.getDefaultCountryData();

        // The first bean whose abbreviation equals the stored code wins. If no bean matches, or
        // the match has an empty code, the result again comes from getPhoneCode.
        for (CountryBean bean : list) {
            if (countryCode.equals(bean.getAbbr())) {
                areaCode = bean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(areaCode)) {
            return getPhoneCode(context);
        } else {
            return areaCode;
        }
    }

    public static ArrayList<CountryBean> getCountryList(Context context) {
        // Both flags are true here, so a cached file for the current language is used if present,
        // otherwise the English name.
        String fileName = getCountryFileName(context, true, true);
        String resultContent;
        try {
            resultContent = CountryFileCaches.readFile(context, fileName);
        } catch (IOException e) {
            e.printStackTrace();
            resultContent = "";
        }

        ArrayList<CountryBean> localCountryBeans;
        // An empty or missing cache file, or JSON that fails to parse to null, sends the call to
        // the bundled default list.
        ArrayList<CountryRespBean> respBeans = TextUtils.isEmpty(resultContent) ? null : parseCountryResp(resultContent);
        if (respBeans != null) {
            localCountryBeans = toCountryBeans(respBeans);
        } else {
            localCountryBeans = getDefaultCountryList();
        }
        return localCountryBeans;
    }

    public static ArrayList<CountryBean> getDefaultCountryList() {
        // needFileCache is false, so the cache is not checked. With needDefaultIfNotExist true, a
        // language other than zh or tw always maps to the English asset. This uses the network
        // layer's stored app context, not a caller's context.
        String fileName = getCountryFileName(TuyaSmartNetWork.mAppContext, false, true);
        String defaultResultContent = AssetReader.readAssetText(TuyaSmartNetWork.mAppContext, fileName);
        return toCountryBeans(parseCountryResp(defaultResultContent));
    }

    /**
     * Example: language "de" with both flags true gives countryList.de.json if that file is in the
     * cache, else countryList.en.json. With needDefaultIfNotExist false, the language file name is
     * returned whether it exists or not. The zh and tw names ignore both flags.
     */
    public static String getCountryFileName(Context context, boolean needFileCache, boolean needDefaultIfNotExist) {
        String localeLanguage = TuyaUtil.getLang(context);
        String fileNAme;

        switch (localeLanguage) {
            case "zh":
                fileNAme = "countryList.zh-Hans.json";
                break;
            case "tw":
                fileNAme = "countryList.zh-Hant.json";
                break;
            default:
                fileNAme = "countryList.en.json";
                if (needFileCache) {
                    String newFileName = "countryList." + localeLanguage + ".json";
                    if (CountryFileCaches.fileExists(context, newFileName)) {
                        fileNAme = newFileName;
                    }
                }
                if (!needDefaultIfNotExist) {
                    fileNAme = "countryList." + localeLanguage + ".json";
                }
                break;
        }
        L.i("CountryUtils", "fileNameTransform: " + fileNAme);
        return fileNAme;
    }

    public static ArrayList<CountryBean> toCountryBeans(ArrayList<CountryRespBean> countryRespBeans) {
        ArrayList<CountryBean> CountryBeans = new ArrayList<>();
        for (CountryRespBean bean : countryRespBeans) {
            CountryBean mCountryBean = new CountryBean();
            mCountryBean.setAbbr(bean.getA());
            mCountryBean.setChinese(bean.getN());
            // The response has one name field, n, so the same text fills both the Chinese and
            // English names.
            mCountryBean.setEnglish(bean.getN());
            mCountryBean.setCode(bean.getC());
            mCountryBean.setSpell(bean.getP());
            CountryBeans.add(mCountryBean);
        }
        return CountryBeans;
    }

    public static ArrayList<CountryRespBean> parseCountryResp(String jsonData) {
        try {
            // The text is parsed as a generic array, turned back into a string and parsed again
            // into typed beans. A JSONException is printed and gives null, which getCountryList
            // treats as no usable cache.
            return (ArrayList) JSONObject.parseArray(JSON.parseArray(jsonData).toJSONString(), CountryRespBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
