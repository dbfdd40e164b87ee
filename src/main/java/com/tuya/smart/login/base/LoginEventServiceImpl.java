package com.tuya.smart.login.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.LoginActivity;

import unnamed.ActivityHolder;
import unnamed.LoginHelper;
import unnamed.ServiceLocator;
import unnamed.ToastUtils;

/**
 * After a logout, or when the session must be renewed: closes the screens and opens the login screen; a renewal that
 * clears the session logs the user out first, as the profile tab's Log out does.
 */
public class LoginEventServiceImpl extends AbsLoginEventService {

    @Override
    public void onLogout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        // Tells listeners of global_user_event that the user is logged out, before the login
        // screen opens.
        ServiceLocator.sendEvent("global_user_event", bundle);
        reLogin(context, true);
    }

    @Override
    public void reLogin(final Context context, boolean clearSession) {
        // While still logged in, the logout runs first; its success comes back through onLogout,
        // which calls here again to open the login screen.
        if (clearSession && TuyaHomeSdk.getUserInstance().isLogin()) {
            LoginHelper.logout2(new ILogoutCallback() {
                @Override
                public void onSuccess() {
                    onLogout(context);
                }

                @Override
                public void onError(String code, String error) {
                    // On failure only the error is shown; no screen opens.
                    ToastUtils.showToast(context, error);
                }
            });
            return;
        }
        if (clearSession) {
            // Screens are closed only when the session is cleared.
            ActivityHolder.clearAll();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
