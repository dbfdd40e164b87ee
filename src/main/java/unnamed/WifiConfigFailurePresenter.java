/*
 * Drives EZ Wi-Fi provisioning for one device uuid and handles failure with a dialog. start shows
 * the Wi-Fi chooser, and a type 8 bundle event swaps in the progress fragment with the chosen
 * ssid, password and token. A config event for the same uuid then swaps in the success fragment or
 * shows the failure dialog. The constructor registers the presenter on the event bus, so onDestroy
 * must run to unregister it and close any open dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.bleconfig.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.bleconfig.activity.WifiConfigProgressFragment;
import com.tuya.smart.bleconfig.activity.WifiDeviceSuccessFragment;
import com.tuya.smart.bleconfig.event.ConfigProcessEvent;
import com.tuya.smart.bleconfig.view.IWifiContract;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

public class WifiConfigFailurePresenter implements ConfigProcessEvent, IWifiContract.Presenter, DevConfigChangeFragmentEvent {
    private Activity activity;
    private IWifiContract.View view;
    /**
     * Keeps failure dialogs from stacking. It is set when one is shown, and cleared by either
     * dialog button or when a new progress page starts.
     */
    private boolean isFailureDialogShowing = false;
    private Dialog failureDialog;
    private String devId;
    private String devName;

    /**
     * Filters incoming config events and is copied into fragment arguments. Matching events
     * overwrite it with an equal value.
     */
    private String uuid;

    public WifiConfigFailurePresenter(Activity activity, IWifiContract.View view, String uuid) {
        this.activity = activity;
        this.view = view;
        this.uuid = uuid;
        view.setPresenter(this);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public void start() {
        Bundle bundle = new Bundle();
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        wifiChooseFragment.setArguments(bundle);
        bundle.putInt("config_type", DeviceConfigType.EZ.getType());
        view.initFragment(wifiChooseFragment);
    }

    @Override
    public void onDestroy() {
        TuyaSdk.getEventBus().unregister(this);
        if (failureDialog != null && failureDialog.isShowing()) {
            failureDialog.dismiss();
        }
    }

    @Override
    public void onEventMainThread(TypeBundleEvent typeBundleEvent) {
        // 选好 Wi-Fi 后进入配网进度页
        if (typeBundleEvent.getType() == 8) {
            Bundle bundle = typeBundleEvent.getBundle();
            // With a null bundle the event is ignored and no progress page opens.
            if (bundle != null) {
                Bundle argument = new Bundle();
                argument.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
                argument.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
                argument.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
                argument.putString("key_device_uuid", uuid);
                // Resetting here lets a failure in the new attempt show its dialog, even if the
                // last dialog was never closed by a button.
                isFailureDialogShowing = false;
                WifiConfigProgressFragment wifiConfigProgressFragment = new WifiConfigProgressFragment();
                wifiConfigProgressFragment.setArguments(argument);
                view.replaceFragment(wifiConfigProgressFragment);
            }
        }
    }


    @Override
    public void onEvent(ConfigProcessEvent2 event) {
        L.e("WiFiConfigPresenter", "onEvent: " + event);
        // TextUtils.equals is null-safe: events for other devices are dropped, and two null uuids
        // count as a match.
        if (TextUtils.equals(uuid, event.getUuid())) {
            this.devId = event.getDevId();
            this.devName = event.getDevName();
            this.uuid = event.getUuid();
            if (event.getConfigStatus() == ConfigProcessEvent2.ConfigStatus.SUCCESS) {
                Bundle bundle = new Bundle();
                // devId goes in under both gprs_id and key_deviceId for the success fragment.
                bundle.putString("gprs_id", devId);
                bundle.putString("key_deviceId", devId);
                bundle.putString("key_deviceName", devName);
                bundle.putString("key_uuid", uuid);
                WifiDeviceSuccessFragment wifiConfigProgressFragment = new WifiDeviceSuccessFragment();
                wifiConfigProgressFragment.setArguments(bundle);
                view.replaceFragment(wifiConfigProgressFragment);
            } else {
                showConfigFailure(event.getMsg());
                //弹窗提示失败
            }
        }
    }

    private void showConfigFailure(String msg) {
        // Repeated failure events while the dialog is up are dropped without a new dialog.
        if (isFailureDialogShowing) {
            return;
        }
        isFailureDialogShowing = true;
        failureDialog = FamilyDialogUtils.showCustomViewDialog(activity, activity.getString(R.string.config_failure_title),
                "",
                LayoutInflater.from(activity).inflate(R.layout.config_failure_tips_layout, null),
                activity.getString(R.string.ty_ez_help),
                activity.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        isFailureDialogShowing = false;
                        activity.finish();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        isFailureDialogShowing = false;
                        // The flag is cleared before the FAQ lookup, so a later failure event can
                        // show a fresh dialog.
                        queryFaqUrl();
                        return false;
                    }
                });
    }

    private void queryFaqUrl() {
        LoadingDialogs.showFullPageLoading(activity);
        // Looks up the FAQ domain by biz code "faq" and key "network". Both outcomes dismiss the
        // loading view, and an error shows the returned message as a toast.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "network", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                LoadingDialogs.dismissFullPageLoading();
                openFaqBrowser(domain);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                LoadingDialogs.dismissFullPageLoading();
                ToastUtils.showToast(activity, errorMsg);
            }
        });
    }

    private void openFaqBrowser(String domain) {
        // Passes the looked-up domain as "Uri" and the help string as "Title"; the three boolean
        // extras are fixed.
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Title", activity.getString(R.string.ty_ez_help));
        intent.putExtra("Uri", domain);
        activity.startActivity(intent);
    }

}
