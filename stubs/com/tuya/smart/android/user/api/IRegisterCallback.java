// Stand-in for the Tuya SDK's IRegisterCallback: written from its callers in this app.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
