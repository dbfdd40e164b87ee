package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.twitter.sdk.android.core.TwitterAuthToken;

public class TwitterLoginImpl implements ITuyaTwitterLogin {


    static TwitterSdkLogin twitterLoginClient;

    TwitterLoginImpl() {
    }

    @Override
    public boolean isAvailable(Activity activity) {
        return !TwitterConfig.isConfigMissing();
    }

    @Override
    public void login(final Activity activity, final String countryCode) {
        if (twitterLoginClient == null) {
            twitterLoginClient = new TwitterSdkLogin();
        }
        twitterLoginClient.login(activity, new ResultCallback<csd>() {

            @Override
            public void success(crs<csd> result) {
                csd session = csa.a().f().b();
                TwitterAuthToken authToken = session.a();
                String token = authToken.b;
                String secret = authToken.c;
                L.i("TuyaTwitterManager", "SUCCESS " + session.c());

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
            public void failure(csb exception) {
                L.i("TuyaTwitterManager", "failure: " + exception.getMessage());
                exception.printStackTrace();
                ToastUtils.showToast(activity, activity.getResources().getString(com.tuya.smart.twitterlogin.R.string.login_failed));
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != twitterLoginClient) {
            twitterLoginClient.onActivityResult(requestCode, resultCode, data);
        }
    }
}
