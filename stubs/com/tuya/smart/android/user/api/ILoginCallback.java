// Stand-in for the Tuya SDK's ILoginCallback: written from its callers in this app.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
