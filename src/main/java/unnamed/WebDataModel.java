/*
 * Fetches two things for the web page and reports each through the base model's resultSuccess and
 * resultError with a numeric code. The first is a domain allow list, cached in the whiteList
 * preferences. The second is a map of request headers built around a fetched token. The codes
 * match WebPresenter's handleMessage cases: 1 is allow list success with the isFrist flag as
 * payload, 2 is its failure, 3 is the header map and 4 is header failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

public class WebDataModel extends BaseModel {
    private JsBridgeBusiness model = new JsBridgeBusiness();

    public WebDataModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    /**
     * isFrist travels back unchanged as the success payload; WebPresenter loads the page on
     * success only when it is true.
     */
    public void fetchDomainWhiteList(final boolean isFrist){
        model.requestDomainWhiteList(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleFailure(businessResponse, (JSONObject) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleSuccess(businessResponse, (JSONObject) o, s);
            }

            public void handleFailure(BusinessResponse businessResponse, JSONObject jsonObject, String error) {
                resultError(2, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A reply without the domainWhiteList key sends no message at all; a key with an
                // empty value skips the cache update but still reports success.
                if (jsonObject.containsKey("domainWhiteList")) {
                    String data = jsonObject.getString("domainWhiteList");
                    if (!TextUtils.isEmpty(data)) {
                        PreferencesHelper spUtil = new PreferencesHelper(mContext, "whiteList");
                        String originData = spUtil.getString("domainWhiteList", "");
                        // The stored value is written only when it is empty or differs, so
                        // afterwards it equals the fetched string.
                        if (originData.isEmpty()) {
                            spUtil.putString("domainWhiteList", data);
                        } else if (!originData.equals(data)) {
                            spUtil.putString("domainWhiteList", data);
                        }
                        // Calls loadWhiteList on the same preference file and key just written;
                        // its boolean is not used here.
                        isInWhiteList();
                    }
                    resultSuccess(1, isFrist);
                }
            }
        });
    }

    public void fetchHeaders(){
        model.requestToken(new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                handleFailure(businessResponse, (JSONObject) o, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                handleSuccess(businessResponse, (JSONObject) o, s);
            }

            public void handleFailure(BusinessResponse businessResponse, JSONObject JSONObject, String error) {
                // Failure toasts the network layer's message before reporting code 4, which
                // WebPresenter's handler does not act on.
                ToastUtils.showToast(mContext, error);
                resultError(4, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            public void handleSuccess(BusinessResponse businessResponse, JSONObject response, String error) {
                // A null body returns without any message, so for this attempt the presenter never
                // gets headers and never loads the page.
                if (response == null) {
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                String token = response.getString("token");
                String regionCode = TuyaHomeSdk.getUserInstance().getUser().getDomain().getRegionCode();
                String phoneCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
                // Both language headers carry the same value; region and country codes come from
                // the logged-in user, and the token comes from the reply.
                map.put("Accept-Language", TyCommonUtil.getLang(mContext));
                map.put("tuya-area-code", regionCode);
                map.put("tuya-country-code", phoneCode);
                map.put("tuya-lang", TyCommonUtil.getLang(mContext));
                map.put("tuya-token", token);

                resultSuccess(3, map);
            }
        });
    }

    /**
     * Checks against the domainWhiteList entry of the whiteList preferences; WebPresenter uses the
     * result to decide whether the page can load as soon as headers arrive.
     */
    public boolean isInWhiteList(){
        return DomainChecker.loadWhiteList(mContext, "whiteList", "domainWhiteList");
    }

    @Override
    public void onDestroy() {

    }
}
