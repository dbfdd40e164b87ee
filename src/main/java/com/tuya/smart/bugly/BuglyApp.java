/*
 * Handles the global user event by reading its "login" flag: a logout stores false under the
 * "open_bugly" key, and a login only writes a log line. Routing requests are ignored.
 */
package com.tuya.smart.bugly;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;

import unnamed.BaseEventRouter;
import unnamed.KeyValueStore2;

/**
 * Bugly 的事件接受
 *
 */
public class BuglyApp extends BaseEventRouter {
    @Override
    public void route(Context context, String intentUri, Bundle bundle, int requestCode) {
        //do nothing

    }

    @Override
    public void invokeEvent(String tag, Bundle bundle) {
        // Other tags are ignored; a bundle with no "login" entry reads as false and takes the
        // logout path.
        if (TextUtils.equals(tag, "global_user_event")) {
            boolean login = bundle.getBoolean("login");
            if(login) {
                handleLogin();
            }else {
                handleLogout();
            }
        }
    }

    private void handleLogout() {
        L.i("BuglyApp", "afterLogin");
        KeyValueStore2.putBoolean2("open_bugly", false);
    }

    private void handleLogin() {
        L.i("BuglyApp", "afterLogin");
    }

}
