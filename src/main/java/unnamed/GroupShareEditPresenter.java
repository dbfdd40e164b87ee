/*
 * Reuses the device share-edit flow for a group. The id comes from a long intent extra, and the
 * list, add and remove steps are replaced by group requests sent through ShareBusiness. Loaded
 * users arrive as DevShareUserBean and are converted to SharedUserInfoBean, so the parent's view
 * calls and removal dialog work unchanged. The inherited confirmRemoveMember reaches the
 * overridden disableShare, and a successful removal then calls this class's loadShareUsers.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;

import java.util.ArrayList;
import java.util.List;

public class GroupShareEditPresenter extends DevShareEditPresenter {

    /**
     * Assigned by loadArgs while the superclass constructor runs. Because it has no initialiser,
     * that value survives. It is -1 when the extra is missing.
     */
    private long groupId;

    public GroupShareEditPresenter(Context context, IDevShareEditView view) {
        super(context, view);
    }

    @Override
    protected void loadArgs() {
        // Replaces the parent's loadArgs entirely, so the inherited devId stays null in this
        // variant.
        groupId = ((Activity) context).getIntent().getLongExtra("intent_groupid", -1L);
    }

    @Override
    public void addShareUser() {
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        // Sends the single group id as a long extra instead of a list. Request code 1004 lets the
        // inherited handleActivityResult reload afterwards.
        intent.putExtra("add share user type", 65538);
        intent.putExtra("groups list to share", groupId);
        ((Activity) context).startActivityForResult(intent, 1004);
    }

    @Override
    public void loadShareUsers() {
        L.d("TAG", "mGroupId: " + groupId);
        // Both outcomes dismiss the in-page loading indicator. Failure toasts the response's error
        // message and leaves the current list in place.
        new ShareBusiness().queryGroupShareUsers(groupId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            private void showLoadSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
                LoadingDialogs.dismissInPageLoading();
                view.updateShareList(toShareUserBeans(result));
            }

            private void showLoadFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
                LoadingDialogs.dismissInPageLoading();
                ToastUtils.showToast(context, response.getErrorMsg());
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
                showLoadFailure(response, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<DevShareUserBean> result, String apiName) {
                showLoadSuccess(response, result, apiName);
            }
        });
    }

    @Override
    protected void disableShare(SharedUserInfoBean bean) {
        // A success reply alone is not enough: the Boolean result must also be true for the list
        // to reload. A false result toasts the error message, just as a failure does.
        new ShareBusiness().removeGroupShareUser(groupId, bean.getMemeberId(), new Business.ResultListener<Boolean>() {
            private void handleDisableResult(BusinessResponse response, Boolean result, String apiName) {
                if (result) {
                    loadShareUsers();
                } else {
                    ToastUtils.showToast(context, response.getErrorMsg());
                }
            }

            private void showDisableFailure(BusinessResponse response, Boolean result, String apiName) {
                ToastUtils.showToast(context, response.getErrorMsg());
            }

            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                showDisableFailure(response, result, apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                handleDisableResult(response, result, apiName);
            }
        });
    }

    /**
     * Converts each element one by one in order, so an empty input yields an empty list.
     */
    private static List<SharedUserInfoBean> toShareUserBeans(List<DevShareUserBean> beans) {
        List<SharedUserInfoBean> shareUserInfoBeanList = new ArrayList<>();
        for (DevShareUserBean b : beans) {
            SharedUserInfoBean t = toShareUserBean(b);
            shareUserInfoBeanList.add(t);
        }
        return shareUserInfoBeanList;
    }

    /**
     * First copies every property with a matching name through a JSON round-trip, then sets the
     * fields whose names differ. For example, id becomes the member id, headPic the icon URL, name
     * the remark name and gid the home id.
     */
    private static SharedUserInfoBean toShareUserBean(DevShareUserBean bean) {
        SharedUserInfoBean sharedUserInfoBean = JSON
                .parseObject(JSON.toJSONString(bean), SharedUserInfoBean.class);
        sharedUserInfoBean.setMemeberId(bean.getId());
        sharedUserInfoBean.setIconUrl(bean.getHeadPic());
        sharedUserInfoBean.setRemarkName(bean.getName());
        sharedUserInfoBean.setUserName(bean.getUsername());
        sharedUserInfoBean.setHomeId(bean.getGid());
        return sharedUserInfoBean;
    }
}
