/*
 * Adds a member to a home and looks up a home's name, converting between the app's MemberBean and
 * the SDK's member types. addMember builds a MemberWrapperBean from the app bean and shows a
 * loading dialog. On success it maps the SDK's returned member back into an app MemberBean and
 * reports code 4; on failure it reports code 3. queryFamilyName answers with code 5 and the name,
 * or code 6 on failure.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class FamilyMemberAddModel extends BaseModel implements IAddMemberModel {

    public FamilyMemberAddModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void addMember(final MemberBean memberBean) {
        LoadingDialogs.showFullPageLoading(mContext, "");
        // Each field the app bean carries is copied into the request, including home id, account,
        // country code and the admin flag.
        MemberWrapperBean bean = new MemberWrapperBean.Builder()
                .setHomeId(memberBean.getHomeId())
                .setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setCountryCode(memberBean.getCountryCode())
                .setAccount(memberBean.getAccount())
                .setAdmin(memberBean.isAdmin())
                .build();
        // The SDK has its own MemberBean, written fully qualified to keep it apart from the app's
        // imported one.
        TuyaHomeSdk.getMemberInstance().addMember(bean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean bean) {
                onMemberAdded(bean);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                LoadingDialogs.dismissFullPageLoading();
                resultError(3, errorCode, errorMessage);
            }
        });
    }

    private void onMemberAdded(com.tuya.smart.home.sdk.bean.MemberBean bean) {
        LoadingDialogs.dismissFullPageLoading();
        MemberBean memberBean = new MemberBean();
        // A null member from the SDK still yields code 4, carrying an empty MemberBean whose
        // fields are unset.
        if (bean != null) {
            memberBean.setHomeId(bean.getHomeId());
            memberBean.setHeadUrl(bean.getHeadPic());
            memberBean.setMemberName(bean.getNickName());
            memberBean.setAdmin(bean.isAdmin());
            memberBean.setMemberId(bean.getMemberId());
        }
        resultSuccess(4, memberBean);
    }



    @Override
    public void queryFamilyName(long homeId) {
        // If the SDK already holds the home, code 5 is sent during this call; otherwise it arrives
        // later from the detail request.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            resultSuccess(5, homeBean.getName());
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(5, bean.getName());
                }

                @Override
                public void onError(String errorCode, String error) {
                    resultError(6, errorCode, error);
                }
            });
        }
    }

    @Override
    public void onDestroy() {

    }
}
