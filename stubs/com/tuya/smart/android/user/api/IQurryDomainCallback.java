// Stand-in for the Tuya SDK's IQurryDomainCallback: written from its callers in this app.
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String url);

    void onError(String errorCode, String errorMsg);
}
