/*
 * Drives the Wi-Fi device pairing screen by swapping fragments: startConfigFlow or
 * switchConfigType shows the Wi-Fi chooser, then integer-typed TypeBundleEvents from the event bus
 * route to bind fragments (EZ, AP, QC, QR camera), a success page, failure dialogs or
 * cancellation. Subclasses fix the starting type and the status model that supplies tips and help
 * URLs. A shared StatEventTracker session is begun or extended when a bind fragment opens, its
 * count is set to 1 on success and 2 on failure, and onDestroy closes it with a result. Event-bus
 * registration lasts from construction to onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigDeviceWebViewActivity;
import com.tuya.smart.tuyaconfig.base.activity.ConfigHelpActivity;
import com.tuya.smart.tuyaconfig.base.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.tuyaconfig.base.event.WifiChoosePageEvent;
import com.tuya.smart.tuyaconfig.base.fragment.APBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.ApWifiTipFragment;
import com.tuya.smart.tuyaconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.tuyaconfig.base.fragment.EZBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QCBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeBindDeviceFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRCodeCameraConfigFragment;
import com.tuya.smart.tuyaconfig.base.fragment.QRConnectHelpFragment;
import com.tuya.smart.tuyaconfig.base.fragment.WifiChooseFragment;
import com.tuya.smart.tuyaconfig.base.model.IDeviceStatusModel;
import com.tuya.smart.tuyaconfig.base.view.IDeviceConfigView;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * DeviceConfigPresenter
 * <p>
 * 配网Presenter
 */
public abstract class DeviceConfigPresenter extends BasePresenter implements DevConfigChangeFragmentEvent, WifiChoosePageEvent {

    /**
     * Screen that hosts the fragments and dialogs; every UI step of the flow goes through it.
     */
    protected final IDeviceConfigView view;

    /**
     * Cast to Activity by several methods (intent extras, dialogs, finish), so it must be an
     * Activity.
     */
    protected Context context;
    /**
     * Current pairing type: starts as getConfigType() and is replaced by switchConfigType;
     * showApWifiTip only acts while it is AP.
     */
    private DeviceConfigType configType;
    /**
     * Built on this presenter's handler and released in onDestroy.
     */
    private final ConfigSessionManager sessionManager;
    /**
     * Supplies tips and help URLs; it is null when a subclass returns none, a case that
     * showStatusTips tolerates but the help and QR helper paths do not.
     */
    protected IDeviceStatusModel statusModel;
    /**
     * Most recently shown failure dialog, kept so a ConfigTypeEvent can dismiss it before
     * switching flows.
     */
    protected Dialog dialog;

    public DeviceConfigPresenter(Context context, IDeviceConfigView deviceConfigView) {
        this.context = context;
        this.view = deviceConfigView;

        // createStatusModel and getConfigType are called here, before subclass field initializers
        // run, so overrides must not depend on subclass fields.
        sessionManager = new ConfigSessionManager(context, mHandler);

        statusModel = createStatusModel(context);
        // Paired with the unregister in onDestroy; without it a destroyed presenter would keep
        // receiving events.
        TuyaSdk.getEventBus().register(this);

        this.configType = getConfigType();
    }

    /**
     * 显示配网提示及图片引导
     */
    public void showStatusTips() {
        // With no model or no tip nothing is shown at all, including the button texts and the
        // image guide.
        if (statusModel == null || statusModel.getTip() == null) {
            return;
        }
        view.setTvTip(statusModel.getAddButtonText(), statusModel.getHelpButtonText());

        // The scroll tip is set 500 ms after the button texts and image guide; the runnable reads
        // getTip() again at that moment.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setScrollBottomTip(statusModel.getTip());
            }
        }, 500);
        view.showImageGuide(statusModel.getTipIconUrl());
    }

    /**
     * The int is passed to WifiChooseFragment as "config_type"; switchConfigType supplies
     * DeviceConfigType.getType().
     */
    public void showWifiChooseFragment(int configType) {
        WifiChooseFragment wifiChooseFragment = new WifiChooseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("config_type", configType);
        wifiChooseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(wifiChooseFragment);

        //显示 Wi-Fi 选择 Fragment 后，不显示顶部Tips
        view.hideConfigTipsView();
    }

    /**
     * Clears the fragment stack first, so the EZ bind fragment becomes the only page; the AP and
     * QC variants below follow the same steps with a different config_type label.
     */
    private void showEzBindFragment(Bundle bundle) {
        view.clearFragments();
        addFragment(new EZBindDeviceFragment(), bundle);

        view.hideConfigTipsView();

        Map<String, Object> props = new HashMap<>();
        props.put("config_type", "ez");

        // If a tracking session is open the props are added to it, otherwise one is begun under
        // the fixed event id; onDestroy ends it only when isTracking() reports true.
        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        if (statEventTracker.isTracking()) {
            statEventTracker.trackEvent(props);
        } else {
            statEventTracker.beginEvent(props, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    /**
     * Sets the bundle as arguments before the fragment is added, so it is in place when the
     * fragment is created.
     */
    private void addFragment(BaseFragment baseFragment, Bundle bundle) {
        baseFragment.setArguments(bundle);
        view.addFragmentWithDefaultAnimation(baseFragment);
    }

    private void showApBindFragment(Bundle bundle) {
        view.clearFragments();
        addFragment(new APBindDeviceFragment(), bundle);

        view.hideConfigTipsView();

        Map<String, Object> props = new HashMap<>();
        props.put("config_type", "ap");

        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        if (statEventTracker.isTracking()) {
            statEventTracker.trackEvent(props);
        } else {
            statEventTracker.beginEvent(props, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    /**
     * Reached from event 12 through startQcBind, not through dispatchBindFlow.
     */
    private void showQcBindFragment(Bundle bundle) {
        view.clearFragments();
        addFragment(new QCBindDeviceFragment(), bundle);

        view.hideConfigTipsView();

        Map<String, Object> props = new HashMap<>();
        props.put("config_type", "qc");

        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        if (statEventTracker.isTracking()) {
            statEventTracker.trackEvent(props);
        } else {
            statEventTracker.beginEvent(props, "4fe07b5de306e577c49baa22d9624e43");
        }
    }

    /**
     * Unlike the bind paths it does not clear existing fragments; the device UUID comes from the
     * hosting Activity's launch intent and is passed on as INTENT_CONFIG_DEV_UUID, null if the
     * extra is absent.
     */
    protected void showQrCodeBindFragment() {
        String uuid = ((Activity)context).getIntent().getStringExtra("extra_device_qrcode_uuid");
        Bundle bundle1 = new Bundle();
        bundle1.putString("INTENT_CONFIG_DEV_UUID", uuid);
        addFragment(new QRCodeBindDeviceFragment(), bundle1);
        view.hideConfigTipsView();
    }

    protected void showBindSuccess() {
        view.addFragmentWithDefaultAnimation(new BindDeviceSuccessFragment());
        // Count 1 is what onDestroy reports as "success"; a later failure dialog would overwrite
        // it with 2.
        StatEventTracker.getInstance().setCount(1);
    }

    /**
     * 根据配网Type进行分发
     *
     * @param ame    配网的type
     * @param bundle 配网的Wi-Fi信息
     */
    protected void dispatchBindFlow(ActivatorModelEnum ame, Bundle bundle) {
        // Renames the extra_key_* Wi-Fi entries to the INTENT_CONFIG_DEV_* keys handed to the bind
        // fragments; missing entries become null values, and the incoming bundle itself must not
        // be null.
        Bundle configBundle = new Bundle();
        configBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        configBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        configBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        switch (ame) {
            case TY_EZ:
                showEzBindFragment(configBundle);
                break;
            case TY_AP:
                showApBindFragment(configBundle);
                break;
            // Any other activator model is ignored, so nothing is shown for it.
            default:
                break;
        }
    }

    /**
     * Performs the same key renaming as dispatchBindFlow, then opens the QC bind fragment.
     */
    private void startQcBind(Bundle bundle) {
        Bundle configBundle = new Bundle();
        configBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        configBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        configBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        showQcBindFragment(configBundle);
    }

    public void startConfigFlow() {
        // The EZ scan subclasses override this to open a routed page instead of the Wi-Fi chooser.
        switchConfigType(getConfigType());
    }

    public void switchConfigType(DeviceConfigType configType) {
        // Stored so showApWifiTip sees the new type; for example, switching an EZ presenter to AP
        // lets a later event 9 add the AP tip fragment.
        this.configType = configType;

        showWifiChooseFragment(configType.getType());
        view.hideConfigTipsView();
    }

    public void openHelpUrl(BaseDeviceConfigActivity activity) {
        // Uses the status model's help URL, so the model must be non-null here.
        DeviceConfigPresenter.openWebView(activity, statusModel.getHelpUrl());
    }

    /**
     * Static so ConfigHelpPresenter can reuse it; Login, Refresh, Toolbar and Uri are the extras
     * passed to ConfigDeviceWebViewActivity, with the page address under Uri.
     */
    public static void openWebView(Activity activity, String helpUrl) {
        Intent intent = new Intent(activity, ConfigDeviceWebViewActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("Uri", helpUrl);
        activity.startActivity(intent);
    }

    public void cancelConfig() {
        view.cancelConfigFlow();
    }

    /**
     * Maps event type codes to steps: 1, 3, 13 and 16 show success; 2 and 4 the EZ failure dialog;
     * 14 the other failure dialog; 5, 6 and 15 cancel; 8 and 10 start EZ and AP binding; 12 QC
     * binding; 9, 11 and 18 add the AP tip, QR connect help and QR camera fragments; 17 clears
     * fragments. Any other code, such as 7, is ignored, and cases that read the bundle need it
     * non-null.
     */
    @Override
    public void onEventMainThread(TypeBundleEvent event) {
        switch (event.getType()) {
            case 1:
                showBindSuccess();
                break;
            case 2:
                showEzFailureDialog();
                break;
            case 3:
                showBindSuccess();
                break;
            case 4:
                showEzFailureDialog();
                break;
            case 5:
                cancelConfig();
                break;
            case 6:
                cancelConfig();
                break;
            case 8:
                dispatchBindFlow(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            case 9: //show ap wifi tips
                showApWifiTip(event.getBundle());
                break;
            case 10:
                dispatchBindFlow(ActivatorModelEnum.TY_AP, event.getBundle());
                break;
            case 11: //show qc connect help
                showQrConnectHelp(event.getBundle());
                break;
            case 12:
                startQcBind(event.getBundle());
                break;
            case 13:
                showBindSuccess();
                break;
            case 14:
                showFailureDialog();
                break;
            case 15:
                cancelConfig();
                break;
            case 16:
                showBindSuccess();
                break;
            case 17: //clear all fragment
                clearAllFragments();
                break;
            case 18: //qc camera config
                showQrCodeCameraConfig(event.getBundle());
                break;
            default:
                break;
        }
    }

    private void showFailureDialog() {
        // Shows a dialog built around the failure-tips layout: the confirm handler finishes the
        // Activity, and the cancel handler opens the help screen with both the AP and EZ help URLs
        // from the model's device type config.
        dialog = com.tuya.smart.uispecs.component.util.FamilyDialogUtils.showCustomViewDialog((Activity) context,
                context.getString(R.string.config_failure_title), "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_tips_layout, null),
                context.getString(R.string.ty_share_details),
                context.getString(R.string.config_failure_try_again),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        view.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        openHelpActivity(statusModel.getDeviceTypeConfig().getApHelpUrl(), statusModel.getDeviceTypeConfig().getEzHelpUrl());
                        return false;
                    }
                });
        // Count 2 is reported by onDestroy as "failure" unless a later success resets it to 1.
        StatEventTracker.getInstance().setCount(2);
    }

    /**
     * Adds the QR camera config fragment on top without clearing, passing the Wi-Fi entries under
     * the INTENT_CONFIG_DEV_* keys plus the model's help URL under helpUrl; statusModel must be
     * non-null.
     */
    private void showQrCodeCameraConfig(Bundle bundle) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        bundle1.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        bundle1.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        bundle1.putString("helpUrl", statusModel.getHelpUrl());
        addFragment(new QRCodeCameraConfigFragment(), bundle1);
        view.hideConfigTipsView();
    }

    /**
     * Same bundle layout as the camera config path, but opens the QR connect help fragment.
     */
    private void showQrConnectHelp(Bundle bundle) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        bundle1.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        bundle1.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        bundle1.putString("helpUrl", statusModel.getHelpUrl());
        addFragment(new QRConnectHelpFragment(), bundle1);
        view.hideConfigTipsView();
    }

    private void clearAllFragments() {
        view.clearFragments();
    }

    /**
     * 显示配网失败弹窗
     *
     */
    protected void showEzFailureDialog() {
        // Same handlers and count as showFailureDialog, but with no title, the icon layout and the
        // EZ-specific button texts.
        dialog = FamilyDialogUtils.showCustomViewDialog((Activity) context,
                "", "",
                LayoutInflater.from(context).inflate(R.layout.config_failure_icon_layout, null),
                context.getString(R.string.ty_ez_help),
                context.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        view.finishActivity();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        openHelpActivity(statusModel.getDeviceTypeConfig().getApHelpUrl(), statusModel.getDeviceTypeConfig().getEzHelpUrl());
                        return false;
                    }
                });
        StatEventTracker.getInstance().setCount(2);
    }

    private void showApWifiTip(Bundle bundle) {
        // Only AP flows show this tip, and the incoming bundle is passed on unchanged; the check
        // reads the field, so a presenter switched to AP by switchConfigType also qualifies.
        if (configType == DeviceConfigType.AP) {
            ApWifiTipFragment baseFragment = new ApWifiTipFragment();
            baseFragment.setArguments(bundle);
            view.addFragmentWithDefaultAnimation(baseFragment);
        }
    }

    /**
     * Logs a help event, then starts ConfigHelpActivity with both help URLs under the AP_HELP_URL
     * and EZ_HELP_URL keys that ConfigHelpPresenter reads.
     */
    public void openHelpActivity(String apHelpUrl, String ezHelpUrl) {
        EventTracker.onEvent(context, "event_netWorking_hel");
        Intent intent = new Intent(context, ConfigHelpActivity.class);
        intent.putExtra("Login", false);
        intent.putExtra("Refresh", true);
        intent.putExtra("Toolbar", true);
        intent.putExtra("AP_HELP_URL", apHelpUrl);
        intent.putExtra("EZ_HELP_URL", ezHelpUrl);
        intent.putExtra("Title", context.getString(R.string.ty_ez_help));
        // The stored FAQ address is added as Uri only when the preference is non-empty; otherwise
        // the intent carries no Uri extra.
        String url = PreferencesUtil.getString("common_config_faq");
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("Uri", url);
        }
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);

        // Tears down the shared BindDeviceManager singleton and the session manager together with
        // this presenter.
        BindDeviceManager.getInstance().destroy();

        sessionManager.onDestroy();

        // Ends the tracking session with a result taken from the last count: 1 gives success, 2
        // gives failure, any other value gives cancel. A failure dialog followed by a success
        // leaves 1, so the session ends as success.
        StatEventTracker statEventTracker = StatEventTracker.getInstance();
        if (statEventTracker.isTracking()) {
            Map<String, Object> props = new HashMap<>();
            if (statEventTracker.getCount() == 1) {
                props.put("config_result", "success");
            } else if (statEventTracker.getCount() == 2) {
                props.put("config_result", "failure");
            } else {
                props.put("config_result", "cancel");
            }
            statEventTracker.endEvent(props);
        }
    }

    /**
     * Gateway and gateway-child presenters ignore type switches; types are compared by their int
     * codes. Otherwise any open failure dialog is dismissed and, 500 ms later, the flow restarts
     * at the Wi-Fi chooser for the event's type.
     */
    @Override
    public void onEvent(final ConfigTypeEvent event) {
        if (getConfigType().getType() == DeviceConfigType.GW_CHILD.getType()
                || getConfigType().getType() == DeviceConfigType.GW.getType()) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchConfigType(event.getConfigType());
            }
        }, 500);

    }

    /**
     * Called in the constructor, by startConfigFlow and by onEvent(ConfigTypeEvent), each time
     * anew.
     */
    public abstract DeviceConfigType getConfigType();

    /**
     * Called once from the constructor; its result becomes statusModel and may be null.
     */
    public abstract IDeviceStatusModel createStatusModel(Context context);
}
