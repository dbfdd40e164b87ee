/*
 * Drives the family settings screen. Public methods forward home, member and room requests to a
 * FamilySettingModel built with the presenter's handler, and handleMessage turns the coded Result
 * messages that come back into calls on the view. The navigation methods open the room management,
 * member detail, add-member and friend screens from the stored Activity. The presenter registers
 * on the SDK event bus at construction and unregisters in onDestroy, and a received home-id event
 * reloads that home's member list. onDestroy also nulls the activity, so the navigation, loading
 * and toast paths depend on running before it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddMemberActivity;
import com.tuya.smart.family.activity.FamilyMemberActivity;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.MemberBean;
import com.tuya.smart.family.event.MemberAddEvent;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {

    private IFamilySettingModel model;
    private IFamilySettingView view;
    private Activity activity;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        model = new FamilySettingModel(context, mHandler);
        this.view = view;
        // The context is cast to Activity, so passing any other kind of Context fails here with a
        // ClassCastException; every navigation method and the toast in case 9 use this reference.
        this.activity = (Activity) context;
        // Registration is paired with the unregister in onDestroy; until that runs, the event bus
        // keeps this presenter reachable and delivers member-add events to onEvent.
        TuyaSdk.getEventBus().register(this);
    }

    public void loadRoomCount() {
        model.queryRoomCount();
    }

    public void loadFamily(long homeId) {
        model.queryMemberList(homeId);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // msg.what selects the outcome: 1 is the room count, 2 the member list, 4 and 6 a removal
        // success, 5 a removal failure, 7 a leave failure, 8 an update success and 9 an error
        // shown as a toast.
        switch (msg.what) {
            case 1:
                Result result = (Result) msg.obj;
                // result.obj is cast and unboxed straight to int, so for code 1 the model must
                // deliver a non-null Integer or this line throws.
                view.updateRoomCount((int) result.obj);
                break;
            case 2:
                Result familyResult = (Result) msg.obj;
                view.updateData((List) familyResult.obj);
                break;
            case 3:
                Result error = (Result) msg.obj;
                String errorMsg = error.error;
                String errorCode = error.errorCode;
                break;
            case 4:
                // Codes 4 and 5 both close the full-page loading that removeFamily opens before
                // calling the model, so the overlay ends on success and on failure alike.
                LoadingDialogs.dismissFullPageLoading();
                view.removeFamilySuc();
                break;
            case 5:
                LoadingDialogs.dismissFullPageLoading();
                Result remFailError = (Result) msg.obj;
                String failMsg = remFailError.error;
                String fialCode = remFailError.errorCode;
                view.removeFamilyFail(failMsg, fialCode);
                break;
            case 6:
                view.removeFamilySuc();
                break;
            case 7:
                Result remMemFailError = (Result) msg.obj;
                String remMemFailMsg = remMemFailError.error;
                String remMemFialCode = remMemFailError.errorCode;
                view.leaveFamilyFail(remMemFailMsg, remMemFialCode);
                break;
            case 8:
                view.updateFamilySuc();
                break;
            case 9:
                Result message = (Result) msg.obj;
                String errMessage = message.error;
                ToastUtils.showToast(activity.getApplicationContext(), errMessage);
                break;
            default:
                break;
        }
        // After its own dispatch the message is still passed to BasePresenter.handleMessage, and
        // that result is returned.
        return super.handleMessage(msg);
    }


    public void removeFamily(long homeId) {
        // The overlay goes up before the request, so the screen stays blocked until message 4 or 5
        // dismisses it.
        LoadingDialogs.showFullPageLoading(activity, "");
        model.dismissFamily(homeId);
    }

    public void leaveFamily(long homeId, long memberId) {
        model.leaveFamily(homeId, memberId);
    }

    public void removeMember(long homeId, long memberId) {
        model.removeMember(homeId, memberId);
    }

    public void openRoomManage(FamilyBean familyBean) {
        Intent intent = new Intent(activity, RoomManageActivity.class);
        // putExtra with a bean requires FamilyBean to be Serializable or Parcelable for the Intent
        // to carry it.
        intent.putExtra("familybean", familyBean);
        ActivityNavigator.startActivityForResult(activity, intent, 0, 0, false);
    }



    public void openMemberDetail(MemberBean bean, FamilyBean familyBean, boolean isAdmin) {
        // Member detail takes its inputs as a string-keyed map rather than Intent extras, under
        // the keys member, isAdmin and familyBean, opened through MistNavigator with the
        // family_member.mist page.
        Map<String, Object> params = new HashMap();
        params.put("member", bean);
        params.put("isAdmin", isAdmin);
        params.put("familyBean", familyBean);
        MistNavigator.open(FamilyMemberActivity.class, activity, "", "family_member.mist", "", params, false, true, 0, 0);
    }

    public void openAddMember(long homeId, String familyName) {
        Map<String, Object> params = new HashMap();
        params.put("homeId", homeId);
        params.put("familyName", familyName);
        MistNavigator.open(AddMemberActivity.class, activity, "", "family_add_member.mist", "", params, false, true, 0, 0);
    }

    public void openFriendPage(long homeId) {
        Bundle bundle = new Bundle();
        // The home id travels in a Bundle to the route named friend, which UrlRouter resolves
        // instead of an explicit Activity class.
        bundle.putLong("homeId", homeId);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "friend", bundle));
    }

    public void updateFamily(FamilyBean bean) {
        model.updateFamily(bean);
    }

    public void loadHomeDetail(long homeId) {
        model.queryHomeDetail(homeId);
    }

    public FamilyBean getFamily() {
        return model.getCurrentFamily();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the Activity reference lets the destroyed screen be collected; any method that
        // reads activity has to run before this point.
        activity = null;
        TuyaSdk.getEventBus().unregister(this);
    }


    @Override
    public void onEvent(HomeIdHolder event) {
        // The event carries a home id, and the member list for that home is queried again, so the
        // view receives a fresh list through message 2.
        long homeId = event.getHomeId();
        model.queryMemberList(homeId);
    }
}
