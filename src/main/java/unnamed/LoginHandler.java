/*
 * Decides how a bridge page gets its user token. With no logged-in user it starts the login screen
 * and finishes the current activity. Otherwise it asks the cloud for a token, stores the token and
 * its expiry in the h5_container preferences, and tells the webview component to load with
 * headers. A failed token request shows the error page for the controller's current URL.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.login.base.activity.LoginActivity;

/**
 * For a page that needs the user: without a logged-in user it sends them to the login screen; else it gets the
 * user's H5 token from the cloud, keeps it, and loads the page with it.
 */
public class LoginHandler {

    public void login(final BridgeContext bridgeContext) {
        // Checked before any request, so no token is fetched for a logged-out user; the return
        // happens even when the activity is gone.
        if (!TuyaHomeSdk.getUserInstance().isLogin()) {
            Activity activity = bridgeContext.getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
            return;
        }
        new JsBridgeBusiness().requestToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject token, String s) {
                PreferencesHelper prefs = new PreferencesHelper(bridgeContext, "h5_container");
                prefs.putString("web_token_key", token.getString("token"));
                // expireTime is taken as seconds and turned into an absolute time in milliseconds:
                // if now is 1,000,000 ms and expireTime is 3600, 4,600,000 is stored.
                prefs.putString("web_token_expire", String.valueOf(System.currentTimeMillis()
                        + token.getLongValue("expireTime") * 1000));
                // Runs only after both preference values are written.
                bridgeContext.getNativeComponents().invokeComponent(R.id.webview_component,
                        R.id.webview_load_header_action, HeaderProvider.getHeaders());
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject token, String s) {
                bridgeContext.getNativeComponents().invokeComponent(R.id.error_page_component,
                        R.id.error_page_show_action, bridgeContext.getController().getUrl());
            }
        });
    }
}
