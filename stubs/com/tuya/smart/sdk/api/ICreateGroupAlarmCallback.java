// Stand-in for the Tuya SDK's callback of a new group timer: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int groupId);

    void onError(String errorCode, String errorMessage);
}
