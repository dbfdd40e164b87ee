// Stand-in for the Tuya SDK's device sharing (TuyaHomeSdk.getDeviceShareInstance()): written from its callers in this
// app; answers through the in-memory cloud (FamilyCloud). A share relation (its id is the "memberId"/"relationId" the
// callers pass) joins the sharing user and the receiving account and holds the shared devices.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaDeviceShareManager {

    public void queryDevShareUserList(String devId, final ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        CloudCall.send("tuya.m.device.share.users", answer(callback, SharedUserInfoBean.class, true), "devId", devId);
    }

    /** Shares devices with a registered account (country code and phone or e-mail); answers the relation id. */
    public void addShare(String countryCode, String account, List<String> devIds, final ITuyaResultCallback<Long> callback) {
        CloudCall.send("tuya.m.device.share.add.member", answer(callback, Long.class, false), "countryCode", countryCode,
                "account", account, "devIds", new ArrayList<>(devIds));
    }

    public void addShareWithMemberId(long memberId, List<String> devIds, IResultCallback callback) {
        CloudCall.send("tuya.m.device.share.add.member", callback, "memberId", memberId, "devIds", new ArrayList<>(devIds));
    }

    public void disableDevShare(String devId, long memberId, IResultCallback callback) {
        CloudCall.send("tuya.m.device.share.disable", callback, "devId", devId, "memberId", memberId);
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        CloudCall.send("tuya.m.device.share.received.remove", callback, "devId", devId);
    }

    public void getReceivedShareInfo(long relationId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        CloudCall.send("tuya.m.device.share.received.info", answer(callback, ShareReceivedUserDetailBean.class, false),
                "relationId", relationId);
    }

    public void getUserShareInfo(long relationId, ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        CloudCall.send("tuya.m.device.share.sent.info", answer(callback, ShareSentUserDetailBean.class, false),
                "relationId", relationId);
    }

    public void renameReceivedShareNickname(long relationId, String name, IResultCallback callback) {
        CloudCall.send("tuya.m.device.share.received.rename", callback, "relationId", relationId, "name", name);
    }

    public void renameShareNickname(long relationId, String name, IResultCallback callback) {
        CloudCall.send("tuya.m.device.share.sent.rename", callback, "relationId", relationId, "name", name);
    }

    @SuppressWarnings("unchecked")
    private static <T> CloudCall.Answer answer(final ITuyaResultCallback<T> callback, final Class<?> type, final boolean list) {
        return new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess((T) (list ? CloudCall.list(answer, type) : CloudCall.bean(answer, type)));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        };
    }
}
