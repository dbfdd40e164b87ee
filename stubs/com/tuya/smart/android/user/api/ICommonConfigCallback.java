// Stand-in for the Tuya SDK's common config callback: written from its callers in this app.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.CommonConfigBean;

public interface ICommonConfigCallback {
    void onSuccess(CommonConfigBean config);

    void onError(String code, String error);
}
