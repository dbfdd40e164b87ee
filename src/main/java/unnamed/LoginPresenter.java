/*
 * Runs the login screen. It picks a default country, lets the user change it through the country
 * list, logs in with phone or email and password through the SDK, and starts third-party login or
 * authorisation through SocialLoginModel. Results are posted to mHandler as codes (15 for success,
 * 16 for error, 101 to 104 for configuration pages). handleMessage turns them into view updates,
 * navigation home or a web page. The presenter listens on the SDK event bus for LoginCloseEvent to
 * close its activity, and onDestroy must run to unregister it and release the social login model.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.LoginCloseEvent;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;

public class LoginPresenter extends BasePresenter implements LoginCloseEvent {
    protected Activity activity;
    protected ILoginView view;
    private SocialLoginModel socialLoginModel;
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;

    public LoginPresenter(Context context, ILoginView view) {
        // The context must be an Activity; it is cast once here and used for navigation and
        // results.
        activity= (Activity) context;
        this.view = view;
        // The country is set up before the social login model exists, and the view is prepared for
        // social login before it receives the country.
        initCountry();
        TuyaSdk.getEventBus().register(this);
        // SocialLoginModel is given the same mHandler that handleMessage serves.
        socialLoginModel = new SocialLoginModel(context, mHandler);
    }

    private void initCountry() {
        CountryData countryData= CountryUtils.getDefaultCountry(activity);
        countryName=countryData.getCountryName();
        countryCode=countryData.getCountryCode();
        countryFlagUrl=countryData.getCountryFlagUrl();
        view.initCountryForSocialLogin();
        view.setCountry(countryName, countryCode, countryFlagUrl, true);
    }

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // Request code 1 is the one handleActivityResult treats as a country selection.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 处理国家选择结果，并转交给三方登录
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK updates the country; the extras keys are the ones
        // CountryListPresenter writes.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    countryFlagUrl=data.getStringExtra("flag_url");
                    view.setCountry(countryName, countryCode, countryFlagUrl, false);
                }
                break;
        }

        // Every result, whatever its request code, is also forwarded to each of the two social
        // login handlers that is non-null and reports itself available.
        ITuyaTwitterLogin twitterLogin = SocialLoginManager.getTwitterLogin();
        if (twitterLogin != null && twitterLogin.isAvailable(activity)) {
            twitterLogin.onActivityResult(requestCode, resultCode, data);
        }
        ITuyaFacebookLogin facebookLogin = SocialLoginManager.getFacebookLogin();
        if (facebookLogin != null && facebookLogin.isAvailable(activity)) {
            facebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 用户登录
     *
     * @param account     手机或者邮箱
     * @param password    密码
     * @param accountType 0为手机，1为邮箱
     */
    public void loginWithAccount(final String account, final String password, final int accountType) {
        //本地留存的数据
        if (DebugFlags.isDebug) {
            AppPreferences.set("cache_username", account);
            AppPreferences.set("cache_password", password);
        }

        // Both paths use the currently selected countryCode and share loginCallback. Any
        // accountType other than 0 or 1 does nothing and shows no loading.
        if (accountType == 0) {//手机登录
            view.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, password, loginCallback);
        } else if (accountType == 1) {
            //邮箱登录
            view.showLoginLoading();
            TuyaHomeSdk.getUserInstance().loginWithEmail(countryCode, account, password, loginCallback);
        }
    }

    /**
     * Success posts code 15, and an error posts code 16 with the SDK's code and message.
     */
    ILoginCallback loginCallback = new ILoginCallback() {
        @Override
        public void onSuccess(final User user) {
            mHandler.sendEmptyMessage(15);
            //记住上一次的温度单位
            if (user.getTempUnit() == 1) {
                TempUnitUtils.setUnit("\u2103");
            } else if (user.getTempUnit() == 2) {
                TempUnitUtils.setUnit("\u2109");
            }
        }

        @Override
        public void onError(String code, String error) {
            Message msg = MessageFactory.createErrorMessage(16, code, error);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Stores the country used for this successful login under the countryName and phoneCode keys.
     */
    private void saveLoginCache() {
        KeyValueStore2.putString2("countryName", countryName);
        KeyValueStore2.putString2("phoneCode", countryCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 15:
                // Saves the country, tells the view with no Result, then opens the home screen.
                saveLoginCache();
                view.modelResult(msg.what, null);
                LoginNavigator.toHome(activity);
                break;
            case 16:
                view.hideLoginLoading();
                view.modelResult(msg.what, (Result) msg.obj);
                break;
            case 101:
                // Codes 101 and 103 carry a CommonConfigBean and open its privacy or
                // service-agreement URL with the matching title; 102 and 104 only end the loading.
                CommonConfigBean commonConfigBean = (CommonConfigBean) ((Result) msg.obj).getObj();
                view.hideLoading();
                showWebPage(commonConfigBean.getPrivacy(), activity.getString(R.string.privacy));
                break;
            case 103:
                commonConfigBean = (CommonConfigBean) ((Result) msg.obj).getObj();
                view.hideLoading();
                showWebPage(commonConfigBean.getService_url(), activity.getString(R.string.service_agreement));
                break;

            case 102:
            case 104:
                view.hideLoading();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus and releases the social login model before the base class is
        // torn down. socialLoginModel is never null here because the constructor sets it.
        TuyaSdk.getEventBus().unregister(this);
        socialLoginModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEvent(LoginCloseEventMessage event) {
        // A LoginCloseEvent from anywhere on the bus closes this login screen.
        activity.finish();
    }

    /**
     * 调用三方登录
     */
    public void startThirdPartyLogin(String type) {
        if (socialLoginModel != null) {
            // Loading is shown only when a request actually starts.
            view.showLoading();
            socialLoginModel.startLogin(type);
        }
    }

    /**
     * 调用三方登录授权
     */
    public void startThirdPartyAuth(String type) {
        if (socialLoginModel != null) {
            view.showLoading();
            socialLoginModel.startAuth(type);
        }
    }

    void showWebPage(String url, String title) {
        Bundle bundle = new Bundle();
        // The bundle gives the page its title and sets the Login flag to false; UrlRouter opens
        // the URL with it.
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.open(activity, url, bundle);
    }

}
