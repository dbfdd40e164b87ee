/*
 * Runs Facebook sign-in and then signs in to the home SDK with the resulting access token. login
 * creates a fresh callback manager, starts the read-permission login and registers a callback; the
 * Facebook result only reaches that callback if the hosting activity forwards its onActivityResult
 * here. On success, a full-page loading dialog covers the SDK login, which ends on the home screen
 * or in a toast with the error.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.facebook_login.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;

import java.util.Arrays;

public class FacebookLoginImpl implements ITuyaFacebookLogin {


    /**
     * Static, so all instances share it and each login call replaces it; it stays null until the
     * first login.
     */
    static CallbackManager callbackManager;

    // whether the Facebook app key and secret are configured
    @Override
    public boolean isAvailable(Activity activity) {
        return !FacebookConfig.isConfigMissing();
    }

    // starts the Facebook login and signs in to the home SDK with the token
    @Override
    public void login(final Activity activity, final String countryCode) {
        callbackManager = CallbackManager.Factory.create();
        // Requests email and public profile read permissions; registering the callback right after
        // still works because the result is delivered later through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleLoginResult(loginResult);
            }

            // Exchanges the Facebook access token, together with countryCode, for a home SDK
            // session; the loading dialog is dismissed on both success and error.
            public void handleLoginResult(final LoginResult result) {
                LoadingDialogs.showFullPageLoading(activity, activity.getResources().getString(R.string.user_logining));
                TuyaHomeSdk.getUserInstance().loginByFacebook(countryCode, result.getAccessToken().getToken(), new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        LoadingDialogs.dismissFullPageLoading();
                        LoginNavigator.toHome(activity);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LoadingDialogs.dismissFullPageLoading();
                        ToastUtils.showToast(activity, errorMsg);
                    }
                });


            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login is only logged; no toast is shown.
                L.i("FacebookManager", "FacebookCallback onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                ToastUtils.showToast(activity, exception.getMessage());
                exception.printStackTrace();

            }
        });
    }

    // forwards the activity result to the Facebook callback manager
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any login has created the manager are ignored.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
