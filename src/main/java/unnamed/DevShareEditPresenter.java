/*
 * Drives a screen listing the users one device is shared with. It reads the device id from the
 * hosting activity's intent, asks the home SDK for the share list and passes the result to the
 * view. Removing a user goes through a confirmation dialog and then a disable call, whose success
 * callback reloads the list. Adding a user opens another activity for a result; both that result
 * and an add-user event on the bus trigger another reload. The context must be an Activity, and
 * because the constructor registers on the SDK event bus, onDestroy must run to unregister it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sharedevice.ui.AddNewPersonShareActivity;
import com.tuya.smart.sharedevice.view.IDevShareEditView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.AddUserEvent;
import com.tuyasmart.stencil.event.type.AddUserEventModel;

import java.util.ArrayList;
import java.util.List;

public class DevShareEditPresenter extends BasePresenter implements AddUserEvent{

    /**
     * Final and protected so subclasses push their own lists to the same view.
     */
    protected final IDevShareEditView view;
    protected Context context;
    private String devId;
    /**
     * One callback object is shared by every loadShareUsers call. On success the received list
     * replaces what the view shows; on error only the message is toasted and the old list stays.
     */
    private ITuyaResultCallback<List<SharedUserInfoBean>> shareUserListCallback = new ITuyaResultCallback<List<SharedUserInfoBean>>() {
        @Override
        public void onSuccess(List<SharedUserInfoBean> result) {
            updateShareUsers(result);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtils.showToast(context, errorMessage);
        }

        private void updateShareUsers(List<SharedUserInfoBean> result) {
            view.updateShareList(result);
        }
    };
    /**
     * Success reloads the whole list so the removed user disappears. An error leaves the list as
     * shown.
     */
    private IResultCallback disableShareCallback = new IResultCallback() {
        @Override
        public void onError(String errorCode, String errorMessage) {
            ToastUtils.showToast(context, errorMessage);
        }

        @Override
        public void onSuccess() {
            loadShareUsers();
        }
    };

    public DevShareEditPresenter(Context context, IDevShareEditView view) {
        this.context = context;
        this.view = view;

        // Runs inside the constructor, before bus registration, and dispatches to a subclass
        // override if there is one. A subclass field with an initialiser would be assigned after
        // this call and would overwrite what loadArgs stored.
        loadArgs();

        TuyaSdk.getEventBus().register(this);
    }

    protected void loadArgs () {
        // Casting context to Activity throws ClassCastException for a non-Activity context, so
        // construction fails. devId is null when the extra is absent.
        devId = (((Activity)context).getIntent().getStringExtra("intent_devid"));
    }

    /**
     * Wraps this device's id in a one-element list. The request code 1004 is the value
     * handleActivityResult checks before reloading.
     */
    public void addShareUser() {
        ArrayList<String> devIds = new ArrayList<>();
        Intent intent = new Intent(context, AddNewPersonShareActivity.class);
        devIds.add(devId);
        intent.putExtra("add share user type", 65537);
        intent.putStringArrayListExtra("devices list to share", devIds);
        ((Activity)context).startActivityForResult(intent, 1004);
    }

    /**
     * The dialog message is filled in with the user's remark name. Only OK calls disableShare;
     * cancel does nothing.
     */
    public void confirmRemoveMember(final SharedUserInfoBean bean) {
        FamilyDialogUtils.showOkCancelDialog(context,
                context.getString(R.string.ty_simple_confirm_title),
                String.format(context.getString(R.string.delete_member_tips), bean.getRemarkName()),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        disableShare(bean);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Overridable so group sharing can use its own removal request. This version passes the bean's
     * member id and reuses disableShareCallback.
     */
    protected void disableShare(SharedUserInfoBean bean) {
        TuyaHomeSdk
                .getDeviceShareInstance()
                .disableDevShare(devId, bean.getMemeberId(), disableShareCallback);
    }

    public void loadShareUsers() {
        TuyaHomeSdk.getDeviceShareInstance().queryDevShareUserList(devId, shareUserListCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    /**
     * Every AddUserEventModel received on the bus reloads the list; the event's contents are not
     * read.
     */
    @Override
    public void onEvent(AddUserEventModel event) {
        loadShareUsers();
    }

    /**
     * Only request code 1004 causes a reload. resultCode and data are not checked, so the list
     * also reloads when the add screen is cancelled.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1004) {
            loadShareUsers();
        }
    }
}
