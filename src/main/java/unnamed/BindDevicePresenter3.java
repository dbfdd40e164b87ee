/*
 * Drives the UI side of device network setup by turning configuration status events from the SDK
 * event bus into calls on the bind view. The constructor registers on the bus and reads the Wi-Fi
 * name, password, token and uuid from the fragment's arguments. foundDevIds, filled by
 * onDevSuccess, decides whether first-result views still appear and whether cancelling needs
 * confirmation. The configuring flag starts true, beginConfig clears it, and onCancel does nothing
 * while it is true. Subclasses supply start, stop and error handling, and onDestroy stops the
 * shared BindDeviceManager and unregisters from the bus.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.view.IBindDeviceView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.event.DeviceConfigStatusEvent;
import com.tuyasmart.stencil.event.type.DeviceConfigStatusEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 在主线程处理
 *
 */
public abstract class BindDevicePresenter3 extends BasePresenter implements DeviceConfigStatusEvent {
    protected final IBindDeviceView view;
    protected final Activity activity;
    protected String password;
    protected String ssid;
    protected boolean configuring = true;
    /**
     * Device ids in arrival order; an empty list means no device has finished yet, and that gates
     * the find, bind and success views.
     */
    protected List<String> foundDevIds;
    protected String token;
    protected String uuid;

    public BindDevicePresenter3(Activity context, Fragment fragment, IBindDeviceView view) {
        this.view = view;
        this.activity = context;

        // Registered before anything else so that status events reach onEventMainThread; onDestroy
        // must run to unregister this instance.
        TuyaSdk.getEventBus().register(this);
        foundDevIds = new ArrayList<>();
        loadArguments(fragment);
    }

    private void loadArguments(Fragment fragment) {
        // Each value is read by key from the fragment arguments, and an absent key leaves the
        // field null.
        ssid = fragment.getArguments().getString("INTENT_CONFIG_DEV_SSID");
        password = fragment.getArguments().getString("INTENT_CONFIG_DEV_PASSWORD");
        token = fragment.getArguments().getString("INTENT_CONFIG_DEV_TOKEN");
        uuid = fragment.getArguments().getString("INTENT_CONFIG_DEV_UUID");

        L.d("BindDevicePresenter ggg", "ssid: " + ssid + "token: " + token);
    }

    public void beginConfig() {
        configuring = false;
        view.showProgressAnimation();
    }

    @Override
    public void onEventMainThread(DeviceConfigStatusEventModel eventModel) {
        // Status 1 is device success, 2 is error, 3 is bind success and 4 is device found; any
        // other status is ignored.
        switch (eventModel.getStatus()) {
            case 1:
                onDevSuccess(eventModel.getDevId());
                break;
            case 2:
                onConfigError(eventModel.getErrorCode(), eventModel.getError());
                break;
            case 3:
                onBindSuccess(eventModel.getDevId());
                break;
            case 4:
                onDeviceFind(eventModel.getDevId());
                break;
        }
    }

    protected void onDeviceFind(String devId) {
        if (foundDevIds.isEmpty()) {
            view.showDeviceFindTip(devId);
        }
    }

    protected void onBindSuccess(String devId) {
        // This runs on every bind success and stores the encrypted password under a key made of
        // the prefix followed by the ssid.
        StorageHelper.setStringValue("TY_WIFI_PASSWD" + ssid, PasswordCipher.encryptStored(password));
        if (foundDevIds.isEmpty()) {
            view.showBindDeviceSuccessTip();
        }
    }

    protected void onDevSuccess(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean != null) {
            // Tracking is skipped when the SDK's cached data has no bean for this id.
            TrackerManager.getInstance().track(deviceBean.getUi(), deviceBean.getUiType(), deviceBean.getUiPhase(),
                    deviceBean.getDevId(), -1L, 3);
        }

        // The check runs before the add below, so only the first id shows the success view; for
        // example, ids A then B give one showSuccessView call and a list of two.
        if (foundDevIds.isEmpty()) {
            view.showSuccessView();
        }
        foundDevIds.add(devId);

    }

    protected abstract void onConfigStart();

    public abstract void stopConfig();

    protected abstract void onConfigError(String errorCode, String msg);

    @Override
    public void onDestroy() {
        super.onDestroy();
        BindDeviceManager.getInstance().stopConfig();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onCancel() {
        if (configuring) {
            return;
        }
        // With no device found yet, leaving needs the user's confirmation; once a device has
        // succeeded, the same stop-and-finish steps run at once.
        if (null == foundDevIds || foundDevIds.size() <= 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                    activity.getString(R.string.ty_add_stop), activity.getString(R.string.ty_confirm),
                    activity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // This stops the shared manager, sets configuring, lets the subclass
                            // react through onConfigStart and then closes the activity.
                            BindDeviceManager.getInstance().stopConfig();
                            configuring = true;
                            onConfigStart();
                            activity.finish();

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            BindDeviceManager.getInstance().stopConfig();
            configuring = true;
            onConfigStart();
            activity.finish();
        }
    }

    public boolean isConfiguring() {
        return configuring;
    }
}
