/*
 * Updates a home member's nickname, admin flag or avatar, and fetches the device list of each
 * member of a home. Each update goes through the SDK's single updateMember call and has its own
 * pair of codes, success first: name 11 or 21, admin 12 or 22, avatar 13 or 23. The device query
 * reports code 3 with a map from member id to device list, or code 4 on failure.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.bean.MemberDeviceBean;
import com.tuya.smart.family.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMemberModel extends BaseModel implements IFamilyMemberModel {

    public FamilyMemberModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void updateMemberName(final MemberBean memberBean) {
        // Member id, nickname and admin flag are sent every time, so a name change also rewrites
        // the admin flag with whatever memberBean holds.
        MemberWrapperBean bean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(bean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(21, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // Only the name update returns data: the new name from memberBean, because the
                // callback itself carries none.
                resultSuccess(11, memberBean.getMemberName());
            }
        });
    }


    @Override
    public void updateMemberAdmin(MemberBean memberBean) {
        MemberWrapperBean bean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(bean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(22, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // The admin and avatar updates report an empty string rather than null.
                resultSuccess(12, "");
            }
        });
    }

    @Override
    public void updateMemberAvatar(MemberBean memberBean) {
        // Sends the same fields as the other updates, plus the head picture URL from memberBean.
        MemberWrapperBean bean = new MemberWrapperBean.Builder()
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(bean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(23, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(13, "");
            }
        });
    }

    @Override
    public void queryMemberDevices(long homeId) {
        // The callback is raw-typed, so the result arrives as Object and is cast to a map keyed by
        // member id.
        TuyaHomeSdk.getMemberInstance().getMemberDeviceList(homeId, new ITuyaDataCallback() {
            @Override
            public void onSuccess(Object o) {
                parseMemberDevices((Map<String, Object>) o);
            }

            private void parseMemberDevices(Map<String, Object> data) {
                Map<String, List<MemberDeviceBean>> deviceList = new HashMap<>();
                for (Map.Entry<String, Object> entry: data.entrySet()) {
                    String memberId = entry.getKey();
                    // Each value is serialized back to JSON text and parsed as a list of
                    // MemberDeviceBean. For example, an entry "m1" holding a two-element array
                    // becomes "m1" mapped to a list of two beans.
                    List<MemberDeviceBean> bean = JSON.parseArray(JSONObject.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    deviceList.put(memberId, bean);
                }
                resultSuccess(3, deviceList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(4, errorCode, errorMessage);
            }
        });

    }

    @Override
    public void onDestroy() {
    }
}
