package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.BaseEventRouter;
import unnamed.MeshGlobalManager;

/**
 * The mesh module's receiver of app-wide events: while a user is logged in, the mesh housekeeping
 * ({@link MeshGlobalManager}) follows the current home and the app's screens.
 */
public class BlueMeshApp extends BaseEventRouter {
    /** A user still logged in from before: the housekeeping starts with the app. */
    public BlueMeshApp() {
        // The constructor covers a session that already exists at start-up; invokeEvent only sees
        // later logins and logouts.
        if (com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().isLogin()) {
            MeshGlobalManager.getInstance().registerObservers();
            MeshGlobalManager.getInstance().registerLifecycleCallbacks();
        }
    }

    /**
     * This module opens no pages from here; every target is ignored.
     */
    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
    }

    @Override
    public void invokeEvent(String tag, Bundle bundle) {
        if (TextUtils.equals(tag, "global_user_event")) {
            // A missing "login" key reads as false, so a user event without it unregisters the
            // housekeeping.
            if (bundle.getBoolean("login")) {
                MeshGlobalManager.getInstance().registerObservers();
                MeshGlobalManager.getInstance().registerLifecycleCallbacks();
            } else {
                MeshGlobalManager.getInstance().unregisterObservers();
                MeshGlobalManager.getInstance().unregisterLifecycleCallbacks();
            }
        }
    }
}
