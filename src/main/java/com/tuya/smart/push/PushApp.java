package com.tuya.smart.push;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.BaseEventRouter;
import unnamed.ServiceLocator;
import unnamed.VivoPushManager;

/**
 * The push module: starts Vivo push after a login and unbinds its alias after a logout.
 */
public class PushApp extends BaseEventRouter {
    /**
     * This module only answers events, so routing to it does nothing.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String tag, Bundle bundle) {
        // Any other tag is ignored.
        if (TextUtils.equals(tag, "global_user_event")) {
            // A bundle without a "login" key reads as false and unbinds the alias.
            if (bundle.getBoolean("login")) {
                VivoPushManager.getInstance().startPush(ServiceLocator.getContext());
            } else {
                VivoPushManager.getInstance().unbindAlias(ServiceLocator.getContext());
            }
        }
    }
}
