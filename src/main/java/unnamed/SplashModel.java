/*
 * Runs the splash network requests through SplashBusiness and turns their answers into handler
 * results for SplashPresenter. Each outcome carries a code that SplashPresenter.handleMessage
 * switches on: 102 for the experience bean, 104 for the ad list, and 101 for a failed experience
 * query.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;

import java.util.ArrayList;

public class SplashModel extends BaseModel {

    SplashBusiness business = new SplashBusiness();

    public SplashModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * 检查是否体验
     */
    public void checkExperience() {
        if (null != business) {
            business.queryExperience(new Business.ResultListener<ExperienceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ExperienceBean bizResult, String apiName) {
                    L.i("SplashPresenter", "checkIsPerience onFailure:" + bizResponse.getErrorMsg());
                    // The code and message of the failed response are passed on under 101.
                    resultError(101, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ExperienceBean bizResult, String apiName) {
                    // A success with no body reports nothing, so the presenter's 102 case always
                    // receives a non-null ExperienceBean.
                    if (bizResult != null) {
                       resultSuccess(102, bizResult);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Passes destruction on to SplashBusiness.
        if (business != null) {
            business.onDestroy();
        }
    }

    public void loadAdSplashs(int width, int height) {
        if (null == business) return;
        business.queryAdList(width, height, new Business.ResultListener<ArrayList<SplashAdBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SplashAdBean> splashAdBeans, String apiName) {
                // A failure only logs: the cached list and image files stay as they were, and the
                // presenter gets no message.
                L.e("SplashModel", "getAdSplashs onFailure： " + bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SplashAdBean> splashAdBeans, String apiName) {
                L.i("SplashModel", "getAdSplashs onSuccess");
                // The list is passed on as is, even when null or empty; the presenter's
                // handleAdList deals with both.
                resultSuccess(104, splashAdBeans);
            }
        });


    }


}
