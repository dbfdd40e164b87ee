// Stand-in for the Tuya SDK's home member manager (TuyaHomeSdk.getMemberInstance()): written from its callers in this
// app; backed by the in-memory cloud.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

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

    // ---- home members and invitations (FamilyCloud) ----

    /** The members of a home, with their roles and status (1 invited, 2 joined, 3 refused). */
    public void queryMemberList(long homeId, final ITuyaGetMemberListCallback callback) {
        CloudCall.send("tuya.m.home.member.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.list(answer, MemberBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId);
    }

    /** Invites a registered account (country code and account) into a home under a name; it answers the new member. */
    public void addMember(MemberWrapperBean bean, final ITuyaDataCallback<MemberBean> callback) {
        CloudCall.send("tuya.m.home.member.add", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, MemberBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", bean.getHomeId(), "countryCode", bean.getCountryCode(), "account", bean.getAccount(),
                "name", bean.getNickName(), "headPic", bean.getHeadPic(), "admin", bean.isAdmin());
    }

    /** Renames a member, changes its avatar, or (an administrator) its administrator role. */
    public void updateMember(MemberWrapperBean bean, IResultCallback callback) {
        CloudCall.send("tuya.m.home.member.update", callback, "memberId", bean.getMemberId(), "name", bean.getNickName(),
                "headPic", bean.getHeadPic(), "admin", bean.isAdmin());
    }

    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        CloudCall.send("tuya.m.home.member.remove", callback, "homeId", homeId, "memberId", memberId);
    }

    public void leaveHome(long homeId, long memberId, IResultCallback callback) {
        CloudCall.send("tuya.m.home.member.leave", callback, "homeId", homeId, "memberId", memberId);
    }

    /** Accepts or refuses the logged-in user's invitation into a home. */
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        CloudCall.send("tuya.m.home.invitation.process", callback, "homeId", homeId, "accept", accept);
    }

    /** memberId (as a string) -> the home's devices shared with that member, as JSON objects. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void getMemberDeviceList(long homeId, final ITuyaDataCallback callback) {
        CloudCall.send("tuya.m.home.member.device.list", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(answer);
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "homeId", homeId);
    }
}
