package com.tuya.smart.commonbiz.api.login;

import android.content.Context;

/**
 * What the app does when the user logs out or has to log in again.
 */
public abstract class AbsLoginEventService {

    public abstract void onLogout(Context context);

    public abstract void reLogin(Context context, boolean clearSession);

    /**
     * Without a flag, the session is cleared.
     */
    public void reLogin(Context context) {
        reLogin(context, true);
    }
}
