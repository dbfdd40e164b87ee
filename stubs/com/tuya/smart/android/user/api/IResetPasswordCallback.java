// Stand-in for the Tuya SDK's IResetPasswordCallback: written from its callers in this app.
package com.tuya.smart.android.user.api;

public interface IResetPasswordCallback {
    void onSuccess();

    void onError(String code, String error);
}
