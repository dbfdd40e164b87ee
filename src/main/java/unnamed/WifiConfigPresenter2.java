/*
 * Drives a Wi-Fi setup screen for adding a device. It shows the phone's current SSID and any saved
 * password for it, checks the network before continuing, and hands the SSID, password and config
 * mode to DeviceBindActivity. The constructor registers a network-state receiver and subscribes to
 * the SDK event bus, and onDestroy undoes both, so each presenter must be destroyed to release the
 * activity. onNextClick runs a chain of checks, any of which may stop at a dialog, before
 * connectOrWarn handles the 5 GHz case and startBindActivity launches the bind screen. That
 * screen's result returns through handleActivityResult, and a page-close event finishes the
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyaconfig.base.activity.DeviceBindActivity;
import com.tuya.smart.tuyaconfig.base.view.IECView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.R;
import com.tuyasmart.stencil.event.PageCloseEvent;
import com.tuyasmart.stencil.event.type.PageCloseEventModel;

public class WifiConfigPresenter2 extends BasePresenter implements PageCloseEvent {
    private Activity activity;
    private IECView view;
    /**
     * Read once from the launching intent, defaulting to 1, and forwarded unchanged to the bind
     * screen.
     */
    private final int configMode;
    /**
     * Refreshes the displayed network on every network-state broadcast while registered, so the
     * screen follows the user switching Wi-Fi.
     */
    private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                updateWifiInfo();
            }
        }
    };

    public WifiConfigPresenter2(Activity activity, IECView view) {
        this.activity = activity;
        this.view = view;
        // The intent is read before init, and configMode is final, so it cannot change after
        // construction.
        this.configMode = activity.getIntent().getIntExtra("config_mode", 1);
        init();
        // This lets onEvent receive PageCloseEventModel; onDestroy removes the registration.
        TuyaSdk.getEventBus().register(this);
    }

    public void updateWifiInfo() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            String ssid = WiFiUtil.getCurrentSSID(activity);
            if (!TextUtils.isEmpty(ssid)) {
                // The key is the prefix joined with the SSID, so each network keeps its own entry;
                // for SSID "Home" the key is "TY_WIFI_PASSWD" + "Home". A missing key yields null,
                // and the password field is skipped.
                String storedPass = StorageHelper.getStringValue("TY_WIFI_PASSWD" + ssid, null);
                if (!TextUtils.isEmpty(storedPass)) {
                    // The stored value is passed through decryptStored before display; if nothing
                    // is stored, the field keeps whatever it already held.
                    String pwd = PasswordCipher.decryptStored(storedPass);
                    view.setWifiPass(pwd);
                }
                view.setWifiSSID(ssid);
                if (is5GNetwork(ssid, activity)) {
                    view.show5gTip();
                } else {
                    view.hide5gTip();
                }
                // Returning here skips showNoWifi, which is reached only when the network is
                // unavailable or the SSID is empty.
                return;
            }
        }
        view.showNoWifi();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // 711 is the request code startBindActivity uses, so only results from the bind screen are
        // handled here.
        if (requestCode == 711) {
            switch (resultCode) {
                case 1012:
                case 1013:
                case 1014:
                case 1015:
                case 1016:
                    // For result codes 1012 to 1016, the code and data are passed on to whoever
                    // started this activity, and this screen closes; any other code leaves it
                    // open.
                    activity.setResult(resultCode, data);
                    activity.finish();
                    break;
            }
        }
    }

    public void closePage() {
        activity.finish();
    }

    private void init() {
        registerWifiReceiver();
    }

    public void checkUnknownSsid() {
        String ssid = WiFiUtil.getCurrentSSID(activity);
        if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(ssid)) {
            // Lowercasing makes the match case-insensitive, so "<UNKNOWN SSID>" also triggers the
            // dialog; both values mean the real network name could not be read. Both dialog
            // buttons only dismiss.
            if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
                FamilyDialogUtils.showMessageDialog(activity, activity.getString(R.string.ty_add_device_nopositioning),
                        activity.getString(R.string.ty_add_device_nopositioning_describe), new FamilyDialogUtils.ConfirmAndCancelListener() {

                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            }
        } else {
            ToastUtils.showToast(activity, R.string.connect_phone_to_network);
        }
    }

    public void onNextClick() {
        // The password comes from the field and the SSID from the system at click time, so an
        // edited password wins over the stored one.
        final String pwd = view.getWifiPass();
        final String ssid = WiFiUtil.getCurrentSSID(activity);
        if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(ssid)) {
            // Checks run in a fixed order: unreadable SSID, AP mode, empty password, password with
            // a space, then proceed. Only the first match shows its dialog.
            if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
                FamilyDialogUtils.showMessageDialog(activity, activity.getString(R.string.ty_add_device_nopositioning),
                        activity.getString(R.string.ty_add_device_nopositioning_describe), new FamilyDialogUtils.ConfirmAndCancelListener() {

                            @Override
                            public void onConfirmClick() {

                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
            } else if (ApModeChecker.isApMode(activity)) {
                FamilyDialogUtils.showMultiButtonDialog(activity, String.format(activity.getString(R.string.ty_add_wifi_ap), ssid),
                        activity.getString(R.string.ty_network_add_explanation),
                        activity.getString(R.string.ty_add_network_isap_confirm),
                        activity.getString(R.string.ty_add_network_isap_cancel) ,new FamilyDialogUtils.MultiButtonDialogListener() {
                            @Override
                            public void onButtonClick(int i) {
                                // Button 0 continues with the current network, and button 1 opens
                                // system Wi-Fi settings so the user can pick another.
                                switch (i) {
                                    case 0:
                                        connectOrWarn(ssid, pwd);
                                        break;
                                    case 1:
                                        openWifiSettings();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (TextUtils.isEmpty(pwd)) {
                // no pwd
                FamilyDialogUtils.showMultiButtonDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                        activity.getString(R.string.ty_add_network_nocode),
                        activity.getString(R.string.ty_add_network_nocode_goon),
                        activity.getString(R.string.action_back) ,new FamilyDialogUtils.MultiButtonDialogListener() {
                            @Override
                            public void onButtonClick(int i) {
                                // Only button 0 goes on with an empty password; back or any other
                                // index dismisses without binding.
                                switch (i) {
                                    case 0:
                                        connectOrWarn(ssid, pwd);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else if (pwd.contains(" ")) {
                // A space in the password only triggers a warning; continuing sends the password
                // unchanged.
                FamilyDialogUtils.showMultiButtonDialog(activity, activity.getString(R.string.ty_simple_confirm_title),
                        activity.getString(R.string.ty_add_network_blank),
                        activity.getString(R.string.ty_add_network_nocode_goon),
                        activity.getString(R.string.action_back) ,new FamilyDialogUtils.MultiButtonDialogListener() {
                            @Override
                            public void onButtonClick(int i) {
                                // As with the empty-password dialog, only button 0 continues.
                                switch (i) {
                                    case 0:
                                        connectOrWarn(ssid, pwd);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
            } else {
                // Every check passed, so the 5 GHz check is the last gate before binding.
                connectOrWarn(ssid, pwd);
            }
        } else {
            // Reached when there is no network or the SSID is empty.
            ToastUtils.showToast(activity, R.string.connect_phone_to_network);
        }
    }

    /**
     * Binds directly on a non-5 GHz connection; otherwise it asks first, and the bind still
     * happens only if the user chooses to continue.
     */
    private void connectOrWarn(final String ssid, final String password) {
        if (!is5GNetwork(ssid, activity)) {
            startBindActivity(ssid, password);
        } else {
            FamilyDialogUtils.showMultiButtonDialog(activity, null,
                    activity.getString(R.string.ez_notSupport_5G_tip),
                    activity.getString(R.string.ez_notSupport_5G_change),
                    activity.getString(R.string.ez_notSupport_5G_continue),
                    new FamilyDialogUtils.MultiButtonDialogListener() {

                        @Override
                        public void onButtonClick(int i) {
                            // The button order differs from the AP dialog: here 0 opens settings
                            // and 1 continues.
                            switch (i) {
                                case 0:
                                    openWifiSettings();
                                    break;
                                case 1:
                                    startBindActivity(ssid, password);
                                    break;
                            }
                        }
                    });
        }
    }

    /**
     * Returns true when the connected Wi-Fi runs on the 5 GHz band.
     */
    static boolean is5GNetwork(String ssid, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // WifiInfo.getFrequency exists from API 21, so older devices or a missing connection
        // always count as not 5 GHz. The value is in MHz and the bounds are exclusive: 5180 gives
        // true, 2437 gives false, and 4900 itself gives false.
        if (wifiInfo != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int frequency = wifiInfo.getFrequency();
            if (frequency > 4900 && frequency < 5900) {
                return true;
            }
        }
        return false;
    }

    private void startBindActivity(String ssid, String password) {
        Intent intent = new Intent(activity, DeviceBindActivity.class);
        intent.putExtra("config_password", password);
        intent.putExtra("config_ssid", ssid);
        intent.putExtra("config_mode", configMode);
        // The help URL is copied from the launching intent; if that extra is absent, null is put.
        Intent requestIntent = activity.getIntent();
        if (requestIntent != null) {
            String pidUrl = requestIntent.getStringExtra("extra_help_url");
            intent.putExtra("extra_help_url", pidUrl);
        }

        // The request code must stay 711 to match handleActivityResult.
        ActivityNavigator.startActivityForResult(activity, intent,
                711, 0, false);
    }

    private void registerWifiReceiver() {
        // A failed registration is only printed, so the screen loses live updates instead of
        // crashing.
        try {
            activity.registerReceiver(wifiReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering a receiver that was never registered throws IllegalArgumentException on
     * Android; the catch covers the case where registration failed.
     */
    private void unregisterWifiReceiver() {
        try {
            if (wifiReceiver != null) {
                activity.unregisterReceiver(wifiReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver and bus subscription are released here, after the base class teardown.
        unregisterWifiReceiver();
        TuyaSdk.getEventBus().unregister(this);
    }

    public void openWifiSettings() {
        // The settings screen is started only if some activity resolves the intent; if none does,
        // nothing opens and no message is shown.
        Intent wifiSettingIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (wifiSettingIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(wifiSettingIntent);
        } else {
            final Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void onEvent(PageCloseEventModel bean) {
        // Any PageCloseEventModel closes the screen, whatever its contents.
        activity.finish();
    }
}
