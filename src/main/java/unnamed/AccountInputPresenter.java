/*
 * Drives an account-entry screen. It keeps the chosen country (name, phone code and flag URL),
 * pushes it to the view, and asks the SDK to send verification or bind codes for the entered
 * account. SDK callbacks never touch the view directly: they post code 12 on success, or 13 with
 * an error Result, to mHandler. handleMessage turns those codes into navigation to the code screen
 * or an error shown by the view. Country changes come back through handleActivityResult from the
 * country list opened with request code 998; other request codes either return the account to the
 * caller or close the screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.CountryListActivity;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

public class AccountInputPresenter extends BasePresenter {
    private Activity activity;
    private IAccountInputView view;
    private ApiModel model;
    /**
     * Currently selected country. The constructors set it and a country-list result replaces it;
     * countryCode is what openCountryList sends to that list.
     */
    private String countryName;
    private String countryCode;
    private String countryFlagUrl;

    /**
     * Uses the caller's country instead of the device default. The flag URL stays null, so the
     * view gets no flag until a country is picked from the list.
     */
    public AccountInputPresenter(Activity activity, IAccountInputView view, String countryCode, String countryName) {
        this.activity = activity;
        this.view = view;
        view.setCountryInfo(countryName, countryCode, null, true);
        model = new ApiModel();
        this.countryCode = countryCode;
        this.countryName = countryName;
    }


    /**
     * Starts from the default country that CountryUtils picks for this activity.
     */
    public AccountInputPresenter(Activity activity, IAccountInputView view) {
        this.activity = activity;
        this.view = view;
        initCountryInfo();
        model = new ApiModel();
    }

    /**
     * Fills all three country fields before telling the view, so the view and the fields agree
     * from the start. getDefaultCountry must return a non-null CountryData or this throws.
     */
    private void initCountryInfo() {
        CountryData countryData= CountryUtils.getDefaultCountry(activity);
        countryName=countryData.getCountryName();
        countryCode=countryData.getCountryCode();
        countryFlagUrl=countryData.getCountryFlagUrl();
        view.setCountryInfo(countryName, countryCode, countryFlagUrl, true);
        L.i("AccountInputPresenter", countryCode);
    }

    /**
     * 处理页面返回结果
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        L.i("AccountInputPresenter", "onActivityResult " + requestCode + "   " + resultCode);
        // Only RESULT_OK results act. Any other result code, and any request code not listed,
        // leaves the screen unchanged.
        switch (requestCode) {
            // For 1001, the account and country code are read back from the view and returned to
            // this activity's caller before it finishes with animation.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("phone", view.getAccount());
                    intent.putExtra("country_code", view.getCountryCode());
                    activity.setResult(Activity.RESULT_OK, intent);
                    ActivityNavigator.finishActivityWithAnimation(activity, 1);

                }
                break;
            // Request codes 1 and 998 are handled identically, and 998 is the code openCountryList
            // uses. The extras keys match those that CountryListPresenter.finishWithResult writes.
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    countryFlagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            case 998:
                if (resultCode == Activity.RESULT_OK) {
                    countryName = data.getStringExtra("COUNTRY_NAME");
                    countryCode = data.getStringExtra("PHONE_CODE");
                    countryFlagUrl = data.getStringExtra("flag_url");
                    view.setCountryInfo(countryName, countryCode, countryFlagUrl, false);
                }
                break;
            // For 999, a successful child screen also closes this one.
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    activity.finish();
                }
                break;
        }
    }

    /**
     * Shows no loading state itself, unlike sendBindCode, but handleMessage still clears the
     * loading state when the result arrives.
     */
    public void sendVerifyCode(String code, final String phone, int type) {
        sendVerifyCodeRequest(code, phone, type);
    }

    private void sendVerifyCodeRequest(String code, final String phone, int type) {
        // The callback only posts messages, so the view is updated from handleMessage rather than
        // from inside the SDK callback.
        TuyaHomeSdk.getUserInstance().sendVerifyCodeWithUserName(phone, "", code, type, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i("AccountInputPresenter", "codeGetListene " + errorCode + "   " + errorMessage);
                // The error code and message are packed into a code-13 message, which
                // handleMessage forwards to the view as a Result.
                Message msg = MessageFactory.createErrorMessage(13, errorCode, errorMessage);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = MessageFactory.createMessage(12);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Turns on the button's loading state; it is switched off when handleMessage receives code 12
     * or 13.
     */
    public void sendBindCode(final String countryCode, final String msg) {
        view.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, msg, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = MessageFactory.createErrorMessage(13, errorCode, errorMessage);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // An empty code-12 message is enough because success carries no data.
                mHandler.sendEmptyMessage(12);
            }
        });
    }

    /**
     * Resending uses exactly the same request as the first send.
     */
    public void resendVerifyCode(String code, final String phone, int type) {
        sendVerifyCodeRequest(code, phone, type);
    }

    /**
     * Maps Business network results onto the same codes as the SDK callbacks: 12 on success, and
     * 13 with the response's error code and message on failure.
     */
    Business.ResultListener<String> codeResultListener = new Business.ResultListener<String>() {

        @Override
        public void onFailure(BusinessResponse bizResponse, String result, String tag) {
            reportCodeFailure(bizResponse, result, tag);
        }

        @Override
        public void onSuccess(BusinessResponse bizResponse, String result, String tag) {
            reportCodeSuccess(bizResponse, result, tag);
        }

        public void reportCodeSuccess(BusinessResponse bizResponse, String result, String tag) {
            L.i("AccountInputPresenter", "onSuccess:" + bizResponse.getErrorMsg());
            Message msg = MessageFactory.createMessage(12);
            mHandler.sendMessage(msg);
        }

        public void reportCodeFailure(BusinessResponse bizResponse, String result, String tag) {
            L.i("AccountInputPresenter", "codeGetListene " + bizResponse.getErrorMsg() + "   " + bizResponse.getErrorCode());
            Message msg = MessageFactory.createErrorMessage(13, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            mHandler.sendMessage(msg);
        }
    };

    public void openCountryList() {
        Intent intent = new Intent(activity, CountryListActivity.class);
        intent.putExtra("countryCode", countryCode);
        // Uses request code 998, which handleActivityResult treats as a country selection.
        activity.startActivityForResult(intent, 998);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Clears the loading state for every message before dispatch, whatever its code.
        view.btnLoading(false);
        switch (msg.what) {
            case 12:
                // Code 12 means a code was sent, so the view moves on to code entry.
                view.gotoVertifyCodeActivity();
                break;
            case 13:
                view.modelResult(msg.what, (Result) msg.obj);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }
}
