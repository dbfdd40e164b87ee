package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

/**
 * Social login for the login screen. No social login plug-in is registered in this build, so each request
 * answers with its error message (102 for a login, 104 for an authorisation).
 */
public class SocialLoginModel extends BaseModel {

    public SocialLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startLogin(String type) {
        resultError(102, "NOT_SUPPORT", type + " login is not available");
    }

    public void startAuth(String type) {
        resultError(104, "NOT_SUPPORT", type + " authorisation is not available");
    }

    @Override
    public void onDestroy() {
    }
}
