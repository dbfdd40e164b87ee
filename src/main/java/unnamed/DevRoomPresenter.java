/*
 * Moves a device or a group into or out of a room, and loads the room list of the current home,
 * using home SDK room and home instances. Each successful move tells the homepage service that the
 * family's devices changed. It then finishes the activity with RESULT_OK and the room name. All
 * failures show the SDK's error text as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class DevRoomPresenter extends BasePresenter{
    protected final IConfigRoomDevView roomView;
    protected final Activity activity;

    public DevRoomPresenter(Context context, IConfigRoomDevView view) {
        // The context must be an Activity, since results and finish() go through it.
        this.activity = (Activity) context;
        this.roomView = view;
    }

    public void removeDevice(long roomId, String devId, final String roomName) {
        // A fresh room instance is made for each call from roomId.
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                // This sequence is shared by all four move methods: notify the homepage service,
                // return the room name under "intent_action_roomname", then close the screen. The
                // caller gets that name through its activity result.
                notifyFamilyDevsChanged();

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    public void addDevice(long roomId, String devId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyFamilyDevsChanged();

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    public void removeGroup(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyFamilyDevsChanged();

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    public void addGroup(long roomId, long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(activity, error);
            }

            @Override
            public void onSuccess() {
                notifyFamilyDevsChanged();

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }

    private void notifyFamilyDevsChanged() {
        // The service is looked up by class name. If none is registered, the notification is
        // skipped.
        AbsHomepageService homepageService = (AbsHomepageService) ServiceLocator.findService(AbsHomepageService.class.getName());
        if (homepageService != null) {
            homepageService.onFamilyDevsChanged();
        }
    }

    public void loadRoomList() {
        AbsFamilyService familyService = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        // With no family service found, homeId stays 0 and the room query runs for home 0.
        long homeId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }

        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> result) {
                // The SDK's list goes to the view unchanged.
                roomView.updateRoomList(result);
            }

            @Override
            public void onError(String errorCode, String error) {
                ToastUtils.showToast(activity, error);
            }
        });
    }
}
