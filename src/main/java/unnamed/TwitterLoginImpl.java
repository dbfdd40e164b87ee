/*
 * Signs a user in with Twitter, then with the home SDK. login lazily creates one auth client,
 * shared by every instance through a static field, and starts authorization. On success it takes
 * the token and secret, shows the full-page loading dialog, and passes them with the country code
 * to loginByTwitter. That callback dismisses the dialog and then either navigates home or toasts
 * the error. The hosting activity must forward its results through onActivityResult, or the auth
 * client never learns the outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginImpl implements ITuyaTwitterLogin {


    static TwitterAuthClient twitterLoginClient;

    /**
     * Package-private, so code in other packages gets instances from TwitterLoginPlugin.
     */
    TwitterLoginImpl() {
    }

    @Override
    public boolean isAvailable(Activity activity) {
        // Availability depends only on both key and secret being set in resources; the activity
        // argument is not consulted.
        return !TwitterConfig.isConfigMissing();
    }

    @Override
    public void login(final Activity activity, final String countryCode) {
        if (twitterLoginClient == null) {
            twitterLoginClient = new TwitterAuthClient();
        }
        twitterLoginClient.authorize(activity, new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {
                // Token and secret are read from the session manager's active session rather than
                // from the result argument.
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                TwitterAuthToken authToken = session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;
                L.i("TuyaTwitterManager", "SUCCESS " + session.getUserName());

                LoadingDialogs.showFullPageLoading(activity, activity.getResources().getString(com.tuya.smart.twitterlogin.R.string.user_logining));

                TuyaHomeSdk.getUserInstance().loginByTwitter(countryCode, token, secret, new ILoginCallback() {
                    @Override
                    public void onSuccess(User user) {
                        LoadingDialogs.dismissFullPageLoading();
                        LoginNavigator.toHome(activity);
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        ToastUtils.showToast(activity, "loginByTwitter onError: "+error);
                        LoadingDialogs.dismissFullPageLoading();
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                L.i("TuyaTwitterManager", "failure: " + exception.getMessage());
                exception.printStackTrace();
                ToastUtils.showToast(activity, activity.getResources().getString(com.tuya.smart.twitterlogin.R.string.login_failed));
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first login there is no client, so results arriving then are ignored.
        if (null != twitterLoginClient) {
            twitterLoginClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
