// Stand-in for the Tuya SDK's ITuyaGetMemberListCallback: written from its callers in this app.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

import java.util.List;

public interface ITuyaGetMemberListCallback {
    void onSuccess(List<MemberBean> members);

    void onError(String errorCode, String errorMsg);
}
