/*
 * Fetches the phone-call notification state and the call phone of a scene from the cloud through
 * one SceneDataBusiness, and buys call credits, posting each answer under a numeric message code
 * through the BaseModel result methods. setRuleId must come before loadExtraData, because that
 * request sends the stored rule id. onDestroy passes teardown on to the shared business object.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.scene.base.bean.MobileTimesCountBean;
import com.tuya.smart.scene.base.bean.VoiceUserBean;

/**
 * The notification options: the phone-call credits (message 5002) and whether a phone call is offered (5004), the
 * phone the calls of a scene go to (5006), the purchase of credits (5008: whether it was paid).
 */
public class PushOperatorModel extends BaseModel {

    private final SceneDataBusiness business = new SceneDataBusiness();
    /**
     * The scene rule whose call phone loadExtraData asks for; null until setRuleId is called.
     */
    private String ruleId;

    public PushOperatorModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void loadData() {
        business.getMobileTimesCount(new Business.ResultListener<MobileTimesCountBean>() {
            @Override
            public void onFailure(BusinessResponse response, MobileTimesCountBean result, String apiName) {
                // A failed query sends only 5004 with false; no 5002 goes out, so the credit
                // display keeps whatever it showed before.
                resultSuccess(5004, false);
            }

            @Override
            public void onSuccess(BusinessResponse response, MobileTimesCountBean result, String apiName) {
                // One answer gives two messages: the flag first, then the whole bean that carries
                // the credit count.
                resultSuccess(5004, result.isHasRule());
                resultSuccess(5002, result);
            }
        });
    }

    public void buy() {
        business.buyMobileTimes(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                resultSuccess(5008, false);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Boolean.TRUE.equals turns a null body into false, so 5008 always carries a plain
                // true or false.
                resultSuccess(5008, Boolean.TRUE.equals(result));
            }
        });
    }

    public void loadExtraData() {
        // A failed lookup sends no message, so the page is left as it was.
        business.getVoiceUser(ruleId, new Business.ResultListener<VoiceUserBean>() {
            @Override
            public void onFailure(BusinessResponse response, VoiceUserBean result, String apiName) {
            }

            @Override
            public void onSuccess(BusinessResponse response, VoiceUserBean result, String apiName) {
                // 5005 carries only the mobile string (null when the answer has no body), and 5006
                // carries the whole bean.
                resultSuccess(5005, result == null ? null : result.getMobile());
                resultSuccess(5006, result);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
