/*
 * Backs a screen for choosing devices to share with one member. The member id comes from the
 * launching intent, the current home's bean is handed to the view, and the chosen device ids are
 * sent in a single add-share request. On success it posts a shared-device update event and closes
 * the activity. On error it toasts and stays open.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;

public class SelectDevsToSharePresenter extends BasePresenter {

    protected final Activity activity;
    protected final ISelectDevsToShareView view;
    private long userId;

    public SelectDevsToSharePresenter(Context context, ISelectDevsToShareView view) {
        activity = (Activity) context;
        this.view = view;

        // Defaults to -1 when the extra is missing; addShare sends this value unchanged.
        userId = activity.getIntent().getLongExtra("intent action userId", -1L);
    }

    /**
     * Hands the chosen ids to the add-person screen rather than sharing them with the stored
     * member.
     */
    public void openAddShareActivity(ArrayList<String> sharedDeviceList) {
        Intent shareNewAction = new Intent(activity, AddNewPersonShareActivity.class);
        shareNewAction.putStringArrayListExtra("devices list to share", sharedDeviceList);
        ActivityNavigator.startIntent(activity, shareNewAction, 0, false);
    }

    public void loadDeviceShareList() {
        // Takes the home bean from the current home's instance directly, without a callback, and
        // gives it to the view as is.
        long homeId = FamilyHelper.getInstance().getCurrentHomeId();
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        view.updateDeviceShareList(homeBean);
    }

    public void addShare(ArrayList<String> sharedDevIds) {
        TuyaHomeSdk.getDeviceShareInstance().addShareWithMemberId(userId, sharedDevIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // Sent before finish so that any listener for shared-device updates can refresh
                // its list.
                EventSender.updateSharedDeviceList();

                activity.finish();
            }
        });
    }

    public RoomBean getDeviceRoom(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
