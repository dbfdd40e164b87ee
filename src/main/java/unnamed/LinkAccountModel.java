/*
 * Adds an account to a home through the Tuya member API. A full-page loading dialog shows while
 * the request runs, and the outcome is code 1 carrying the account on success or code 0 with the
 * SDK's error.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.model.ILinkAccountModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

public class LinkAccountModel extends BaseModel implements ILinkAccountModel {

    public LinkAccountModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 添加用户
     * @param homeId 家庭id
     * @param countryCode 国家区域代码
     * @param account 账号（手机或邮箱）
     * @param admin 是否为管理员操作
     */
    @Override
    public void linkAccount(long homeId, String countryCode, final String account, boolean admin) {
        // The dialog is shown before the request, and both callbacks dismiss it before reporting,
        // so it closes whatever the outcome.
        LoadingDialogs.showFullPageLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().addMemberAccount(homeId, countryCode, account, admin, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                LoadingDialogs.dismissFullPageLoading();
                resultError(0, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                LoadingDialogs.dismissFullPageLoading();
                // The success payload is the account string the caller passed in, which is why the
                // parameter is final, and not anything returned by the server.
                resultSuccess(1, account);
            }
        });
    }


}
