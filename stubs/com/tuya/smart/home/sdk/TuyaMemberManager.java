// Stand-in for the Tuya SDK's home member manager (TuyaHomeSdk.getMemberInstance()): written from its callers in this
// app; backed by the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaMemberManager {

    /** Links a registered account (country code and phone or e-mail) to a home, as an administrator or not. */
    public void addMemberAccount(final long homeId, final String countryCode, final String account, final boolean admin,
                                 final IResultCallback callback) {
        TuyaCloud.later(() -> {
            ApiParams params = new ApiParams("tuya.m.home.member.account.add", "1.0");
            params.putPostData("homeId", homeId);
            params.putPostData("countryCode", countryCode);
            params.putPostData("account", account);
            params.putPostData("admin", admin);
            try {
                TuyaCloud.get().request(params);
            } catch (TuyaCloud.CloudException e) {
                callback.onError(e.getCode(), e.getMessage());
                return;
            }
            callback.onSuccess();
        });
    }
}
