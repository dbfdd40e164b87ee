package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.speech.bean.DicBean;
import com.tuya.smart.speech.bean.GuideListBean;
import com.tuya.smart.speech.model.ITipModel;

import java.util.ArrayList;

public class TipModel extends BaseModel implements ITipModel {
    /**
     * Owned by this model and released in onDestroy.
     */
    private SpeechBusiness business = new SpeechBusiness();
    public TipModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

    @Override
    public void fetchTodoList() {
        business.queryTodoList(new Business.ResultListener<ArrayList<DicBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DicBean> bizResult, String apiName) {
                // Failure passes the response's error code and message, which TipPresenter reads
                // back as Result.error.
                resultError(9402, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DicBean> bizResult, String apiName) {
                resultSuccess(9401, bizResult);
            }
        });
    }

    @Override
    public void fetchGuideList() {
        business.queryGuideList(new Business.ResultListener<GuideListBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, GuideListBean bizResult, String apiName) {
                resultError(9404, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, GuideListBean bizResult, String apiName) {
                // Only the voice list is passed on, not the whole GuideListBean.
                resultSuccess(9403, bizResult.getVoiceList());
            }
        });
    }
}
