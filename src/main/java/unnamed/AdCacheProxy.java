/*
 * Keeps the splash ad list from the server as one JSON string under a single key in
 * KeyValueStore2, and later picks one ad to show from it. saveData serializes the list with
 * fastjson and overwrites the stored string. selectAvailableAd reads the string back and keeps ads
 * whose time window contains now and whose uid fits the login state. It then sorts them with
 * AdSplashComparator and returns the first. CACHE_DIR is the folder where AdDownloader and
 * SplashPresenter keep the ad image files.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;
import java.util.Collections;

public class AdCacheProxy {
    /**
     * Built once at class load from ServiceLocator's context, so that context must be available
     * before this class is first touched; images live in the splash folder under the app cache
     * dir.
     */
    public final static String CACHE_DIR = ServiceLocator.getContext().getCacheDir().getPath() + "/splash";
    public final static String CACHE_DIR_URI = "file://" + CACHE_DIR;

    public static void saveData(ArrayList<SplashAdBean> object) {
        // A null list leaves the previous cache untouched, while an empty list is stored as an
        // empty JSON array.
        if (object == null) {
            return;
        }
        String jsonStr = JSON.toJSONString(object);
        L.i("Splash-AdCacheProxy", "saveData: " + jsonStr);
        saveCache(jsonStr);
    }

    private static void saveCache(String cache) {
        KeyValueStore2.putString2("ad_splash_cache", cache);
    }

    private static ArrayList<SplashAdBean> loadCache() {
        String ad_cache = KeyValueStore2.getString2("ad_splash_cache");
        // A missing or empty cache reads as null, which selectAvailableAd treats the same as an
        // empty list.
        if (TextUtils.isEmpty(ad_cache)) {
            return null;
        } else {
            return (ArrayList<SplashAdBean>) (JSONArray.parseArray(ad_cache, SplashAdBean.class));
        }
    }

    /**
     * 1.判断生效时间 2.判断uid?
     */
    public static SplashAdBean selectAvailableAd() {

        ArrayList<SplashAdBean> ads = loadCache();
        ArrayList<SplashAdBean> availableAds = new ArrayList<>();
        SplashAdBean returnData = null;
        if (ads == null || ads.size() == 0) {
            return returnData;
        } else {
            //1。按时间过滤
            for (SplashAdBean mAdBean : ads) {

                //时间过滤
                long startime = mAdBean.getStartTime();
                long endtime = mAdBean.getEndTime();
                long nowTime = System.currentTimeMillis();
                // Both bounds are exclusive and compared with epoch milliseconds: with start 1000
                // and end 2000, now at 1000 or 2000 is rejected and 1500 passes.
                boolean timeMatch = (nowTime > startime) && (nowTime < endtime);
                if (timeMatch) {
                    //已登录
                    if (TuyaHomeSdk.getUserInstance().isLogin()) {
                        //uid是否匹配
                        if (TuyaHomeSdk.getUserInstance().getUser().getUid().equals(mAdBean.getUid())) {
                            availableAds.add(mAdBean);
                            L.i("Splash-AdCacheProxy", "login ，id : " + mAdBean.getId() + " time and uid match");
                        } else if (TextUtils.isEmpty(mAdBean.getUid())) {//uid 为空认为不过滤
                            availableAds.add(mAdBean);
                            L.i("Splash-AdCacheProxy", "login ，id : " + mAdBean.getId() + " time match, uid is empty mat hc");
                        } else {
                            L.i("Splash-AdCacheProxy", "login ，id : " + mAdBean.getId() + " time match, uid not match");
                        }
                    } else {//未登录
                        if (TextUtils.isEmpty(mAdBean.getUid())) {//uid 为空,满足条件
                            L.i("Splash-AdCacheProxy", "not login，id : " + mAdBean.getId() + " time match, uid are empty，match");
                            availableAds.add(mAdBean);
                        } else {
                            L.i("Splash-AdCacheProxy", "not login，id : " + mAdBean.getId() + " time match , uid not match");
                        }
                    }

                } else {
                    L.i("Splash-AdCacheProxy", "id : " + mAdBean.getId() + " time not match");
                }

            }

            //2.按照 id 排序，取第一个
            Collections.sort(availableAds, new AdSplashComparator());
            if (availableAds.size() > 0) {
                returnData = availableAds.get(0);
                L.i("Splash-AdCacheProxy", "select id : " + returnData.getId());
            }

        }


        return returnData;
    }

}
