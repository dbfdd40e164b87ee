package com.tuya.smart.login.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.base.activity.LoginActivity;

import unnamed.ActivityHolder;
import unnamed.ServiceLocator;

/**
 * After a logout, or when the session must be renewed: closes the screens and opens the login screen.
 */
public class LoginEventServiceImpl extends AbsLoginEventService {

    @Override
    public void onLogout(Context context) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", false);
        ServiceLocator.sendEvent("global_user_event", bundle);
        reLogin(context, true);
    }

    @Override
    public void reLogin(Context context, boolean clearSession) {
        if (clearSession) {
            ActivityHolder.clearAll();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
