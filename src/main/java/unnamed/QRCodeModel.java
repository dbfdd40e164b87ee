/*
 * Sends a scanned login token to the cloud's authorisation API and reports the outcome through the
 * BaseModel messages: 5 with the returned Boolean on success, 4 with the cloud's error code and
 * message on failure. One Business object serves every request and is torn down in onDestroy.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.model.IQRCodeModel;

/**
 * Approves in the cloud the login of the QR-code token that another device shows: msg 5 when approved, 4 when refused.
 */
public class QRCodeModel extends BaseModel implements IQRCodeModel {
    private final Business business = new Business();

    public QRCodeModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void authorizeQrToken(String qrToken) {
        ApiParams params = new ApiParams("tuya.m.user.qr.token.authorize", "1.0");
        // The token travels as the "token" post field of version 1.0 of the API.
        params.putPostData("token", qrToken);
        business.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(4, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The Boolean is passed on as it came back, so a success message may still carry
                // false or null.
                resultSuccess(5, bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        business.onDestroy();
    }
}
