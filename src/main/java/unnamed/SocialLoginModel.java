package unnamed;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

/**
 * Social login for the login screen: hands the login ("facebook" or "twitter") to its plug-in when the app's keys
 * make it available, then answers 102, which ends the screen's loading; the plug-in goes home once the platform and
 * the cloud accept the user. A login that is not available answers 102 with its error.
 */
public class SocialLoginModel extends BaseModel {

    public SocialLoginModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void startLogin(String type) {
        // mContext must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) mContext;
        String countryCode = CountryUtils.getDefaultCountry(mContext).getCountryCode();
        // Only the plug-in matching the type is asked. Any other type leaves both null and ends in
        // the error below.
        ITuyaFacebookLogin facebookLogin = "facebook".equals(type) ? SocialLoginManager.getFacebookLogin() : null;
        ITuyaTwitterLogin twitterLogin = "twitter".equals(type) ? SocialLoginManager.getTwitterLogin() : null;
        if (facebookLogin != null && facebookLogin.isAvailable(activity)) {
            facebookLogin.login(activity, countryCode);
            // 102 is answered as soon as the login is handed to the plug-in, not when the user is
            // accepted. This ends the screen's loading.
            resultSuccess(102, type);
        } else if (twitterLogin != null && twitterLogin.isAvailable(activity)) {
            twitterLogin.login(activity, countryCode);
            resultSuccess(102, type);
        } else {
            resultError(102, "NOT_SUPPORT", type + " login is not available");
        }
    }

    public void startAuth(String type) {
        // Authorisation always answers 104 with an error, whatever the type.
        resultError(104, "NOT_SUPPORT", type + " authorisation is not available");
    }

    @Override
    public void onDestroy() {
    }
}
