// Stand-in for the Tuya SDK's ILogoutCallback: written from its callers in this app.
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String code, String error);
}
