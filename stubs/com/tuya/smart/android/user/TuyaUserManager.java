// Stand-in for the Tuya SDK's user manager (TuyaHomeSdk.getUserInstance()): written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.android.user;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaUserManager {

    private interface Step<T> {
        T run(TuyaCloud cloud) throws TuyaCloud.CloudException;
    }

    private interface Success<T> {
        void onSuccess(T value);
    }

    private interface Failure {
        void onError(String code, String error);
    }

    /** Asks the cloud later on the main looper and answers there. */
    private static <T> void later(Step<T> step, Success<T> success, Failure failure) {
        TuyaCloud.later(() -> {
            T value;
            try {
                value = step.run(TuyaCloud.get());
            } catch (TuyaCloud.CloudException e) {
                failure.onError(e.getCode(), e.getMessage());
                return;
            }
            success.onSuccess(value);
        });
    }

    public boolean isLogin() {
        return TuyaCloud.get().isLogin();
    }

    public User getUser() {
        return TuyaCloud.get().getUser();
    }

    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type, IResultCallback callback) {
        // The region and type arguments are ignored here, so a code is asked for in the same way
        // whatever it is meant for; in the Tuya SDK the type tells the cloud whether the code is
        // for registering, logging in or resetting a password.
        later(cloud -> cloud.sendVerifyCode(countryCode, userName), code -> callback.onSuccess(), callback::onError);
    }

    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        later(cloud -> cloud.sendVerifyCode(countryCode, phone), code -> callback.onSuccess(), callback::onError);
    }

    public void registerWithUserName(String userName, String region, String countryCode, String code, String password, IRegisterCallback callback) {
        later(cloud -> cloud.register(countryCode, userName, code, password, region), callback::onSuccess, callback::onError);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        later(cloud -> cloud.login(countryCode, phone, password), callback::onSuccess, callback::onError);
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        later(cloud -> cloud.login(countryCode, email, password), callback::onSuccess, callback::onError);
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        later(cloud -> cloud.loginWithCode(countryCode, phone, code), callback::onSuccess, callback::onError);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPassword, IResetPasswordCallback callback) {
        later(cloud -> {
            cloud.resetPassword(countryCode, phone, code, newPassword);
            return null;
        }, value -> callback.onSuccess(), callback::onError);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPassword, IResetPasswordCallback callback) {
        later(cloud -> {
            cloud.resetPassword(countryCode, email, code, newPassword);
            return null;
        }, value -> callback.onSuccess(), callback::onError);
    }

    public void logout(ILogoutCallback callback) {
        later(cloud -> {
            cloud.logout();
            return null;
        }, value -> callback.onSuccess(), callback::onError);
    }

    // ---- social login ----

    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        later(cloud -> cloud.loginBySocial("facebook", token), callback::onSuccess, callback::onError);
    }

    public void loginByTwitter(String countryCode, String token, String secret, ILoginCallback callback) {
        // Only the token reaches the cloud and the secret is ignored, unlike the Tuya SDK, which
        // sends the Twitter token and secret together.
        later(cloud -> cloud.loginBySocial("twitter", token), callback::onSuccess, callback::onError);
    }

    /** The data centres that serve a country. */
    public void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback) {
        later(cloud -> {
            ApiParams params = new ApiParams("tuya.m.app.region.list", "1.0");
            params.setSessionRequire(false);
            params.putPostData("countryCode", countryCode);
            return (Region) cloud.request(params);
        }, callback::onSuccess, callback::onError);
    }

    // ---- common config (agreement and help pages) ----

    public void getCommonServices(com.tuya.smart.android.user.api.ICommonConfigCallback callback) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams(
                com.tuya.smart.android.network.cloud.WebCloud.API_COMMON_CONFIG, "1.0");
        params.setSessionRequire(false);
        later(cloud -> ((com.alibaba.fastjson.JSONObject) cloud.request(params))
                        .toJavaObject(com.tuya.smart.android.user.bean.CommonConfigBean.class),
                callback::onSuccess, callback::onError);
    }

    // ---- search area: a help domain by business code and key ("faq"/"network" is the cloud's FAQ page) ----

    public void queryDomainByBizCodeAndKey(String bizCode, String key,
                                           com.tuya.smart.android.user.api.IQurryDomainCallback callback) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams(
                com.tuya.smart.android.network.cloud.WebCloud.API_COMMON_CONFIG, "1.0");
        params.setSessionRequire(false);
        later(cloud -> ((com.alibaba.fastjson.JSONObject) cloud.request(params)).getString(bizCode),
                callback::onSuccess, callback::onError);
    }
}
