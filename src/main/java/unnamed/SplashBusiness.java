/*
 * Issues the two splash API requests asynchronously and hands each typed result to the caller's
 * ResultListener.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashBusiness extends Business {
    public SplashBusiness() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void queryExperience(ResultListener<ExperienceBean> resultListener) {
        L.d("Business", "queryCountryList: query is experience");
        ApiParams apiParams = new ApiParams("tuya.m.app.experience.get", "1.0");
        // The experience status is requested without a session, so the call works before login.
        apiParams.setSessionRequire(false);
        this.asyncRequest(apiParams, ExperienceBean.class, resultListener);
    }

    /**
     * The screen size goes out as inputJson, e.g. 1080 by 1920 becomes a JSON object with width
     * 1080 and height 1920, and the reply is parsed into a list of SplashAdBean.
     */
    public void queryAdList(int width, int height, SplashBusiness.ResultListener<ArrayList<SplashAdBean>> resultListener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width", (Object)width);
        jsonObject.put("height", (Object)height);
        ApiParams bapiParams = new ApiParams("tuya.m.app.ad.list", "1.0");
        // The session is required only when a user is logged in, so the same call also works
        // before login.
        if (TuyaHomeSdk.getUserInstance().isLogin()) {
            bapiParams.setSessionRequire(true);
        } else {
            bapiParams.setSessionRequire(false);
        }

        bapiParams.putPostData("inputJson", jsonObject.toJSONString());
        this.asyncArrayList(bapiParams, SplashAdBean.class, resultListener);
    }
}
