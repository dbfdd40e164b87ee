/*
 * Drives a Wi‑Fi selection screen for device network setup: it fills the view with the current
 * SSID and any stored password, runs the connect action through a chain of checks and confirmation
 * dialogs, then fetches an activation token and posts the mode, SSID, password and token as an
 * event. startConnect checks Wi‑Fi state and SSID, dispatchConfig checks AP mode and the password,
 * configureWifi adds the 5G check, and requestTokenAndConfig ends in launchConfig. Each "continue"
 * dialog re-enters this chain at a later step. A receiver added by registerWifiReceiver re-runs
 * checkWifiStatus on each network state change until unregisterWifiReceiver removes it.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.DeviceApConfigActivity;
import com.tuya.smart.tuyaconfig.base.view.IWifiChooseView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

public class WifiChoosePresenter extends BasePresenter {
    private static final String TAG = "WifiChooseFragmentPresenter ggg";

    /**
     * Must be an Activity: the dialogs, permission calls and the pid lookup all cast it to
     * Activity, so any other Context fails with a ClassCastException at the first such call.
     */
    public Context context;
    public IWifiChooseView view;
    /**
     * Used as the owner of the location-settings request, so that result goes to the fragment, and
     * as the source of the Activity that finishActivity closes.
     */
    public BaseFragment fragment;

    /**
     * Suppresses only the automatic no‑Wi‑Fi dialog in checkWifiStatus; startConnect still shows
     * it when Wi‑Fi is off.
     */
    private boolean noWifiShown = false;

    /**
     * Compared against the EZ, AP and QC types of DeviceConfigType to pick mode 8, 9 or 11; any
     * other value makes startConnect and the continue dialogs do nothing.
     */
    protected int configType;//配置类型

    public WifiChoosePresenter(Context context, IWifiChooseView view, BaseFragment fragment, int type) {
        super(context);
        this.context = context;
        this.view = view;
        this.fragment = fragment;
        this.configType = type;
    }

    /**
     * 为true时不再执行弹无wifi的逻辑
     */
    public void setNoWifiShown(boolean isNoWifiShown) {
        this.noWifiShown = isNoWifiShown;
    }

    /**
     * 动态获取定位权限
     */
    public void requestLocationPermission() {
        //如果已有SSID就不用请求location权限
        if (!TextUtils.isEmpty(view.getSSID())) {
            // The permission is asked for only to learn the SSID, so a filled-in SSID ends the
            // flow here.
            return;
        }

        //如果无WiFi也不用申请定位权限
        if (isWifiDisabled()) {
            return;
        }

        //如果定位开关没有打开，也不用申请权限
        if (!checkLocationEnabled()) {
            // checkLocationEnabled already shows its own settings dialog when it returns false, so
            // returning here avoids stacking a permission prompt on top of it.
            return;
        }

        requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 222);
    }

    public boolean hasPermission(String permission) {
        // Stays 0 if the package lookup fails, which sends the check below to the
        // PermissionChecker branch.
        int targetVersion = 0;
        try {
            targetVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException ne) {
            ne.printStackTrace();
        }

        // Below API 23 permissions are granted at install, so the result is true. An app targeting
        // API 23 or higher uses the runtime check; a lower target uses PermissionChecker, which
        // also reflects app-ops.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (targetVersion >= Build.VERSION_CODES.M ? ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED :
                PermissionChecker.checkSelfPermission(context,
                        permission) == PermissionChecker.PERMISSION_GRANTED);

    }

    @SuppressLint("JavaChineseString")
    public boolean requestPermission(String permission, int requestCode) {

        // Returns true at once when the permission is held; otherwise it starts a request and
        // returns false, and the grant arrives later through the Activity's permission result with
        // this request code.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            if (!hasPermission(permission)) {
                //第一次询问权限或者用户点击了“不再提示” ，则 shouldShowRequestPermissionRationale 返回false
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission) && view.getIsInitativeCheck()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                            context.getString(R.string.wifi_to_reopen_permission_location),
                            context.getString(R.string.setup), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    // Builds a package: URI for this app so the settings screen
                                    // opens on its details page.
                                    Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void onCancelClick() {

                                }
                            });

                } else {
                    //请求权限
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Only the GPS provider is checked, so network-based location alone counts as disabled. The
     * dialog is non-blocking: false is returned at once, before the user answers.
     */
    public boolean checkLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                context.getSystemService(Context.LOCATION_SERVICE);

        boolean gpsEnabled = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gpsEnabled) {
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                    context.getString(R.string.ty_notify_location_setup), context.getString(R.string.setup),
                    context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Started from the fragment, not the Activity, so the fragment
                            // receives the result for this request code when the user comes back
                            // from settings.
                            fragment.startActivityForResult(intent, 0x523);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
        return gpsEnabled;
    }

    public void finishActivity() {
        fragment.getActivity().finish();
    }

    /**
     * The order matters: Wi‑Fi being off is reported before an empty SSID, and only then is the
     * mode chosen from configType.
     */
    public void startConnect() {
        String ssid = view.getSSID();
        String pwd = view.getPwd();
        L.d(TAG, "ssid:" + ssid);
        if (isWifiDisabled()) {
            showNoWifiDialog();
            return;
        }

        if (TextUtils.isEmpty(ssid)) {
            showSsidEmptyDialog();
            return;
        }

        if (configType == DeviceConfigType.EZ.getType()) {
            L.d(TAG, "configType EZ");
            dispatchConfig(8, ssid, pwd);
        } else if (configType == DeviceConfigType.AP.getType()) {
            L.d(TAG, "configType AP");
            dispatchConfig(9, ssid, pwd);
        } else if (configType == DeviceConfigType.QC.getType()) {
            L.d(TAG, "configType QC");
            //扫码配网有 SSID 和密码长度限制
            if (ssid.length() <= 20 && pwd.length() <= 20) {
                dispatchConfig(11, ssid, pwd);
            } else {
                confirmLongSsid(11, ssid, pwd);
            }
        }
    }


    /**
     * The checks run in a fixed order and stop at the first match: AP mode first, then an empty
     * password, then a password containing a space. For example, "my pass" opens the
     * blank-password dialog. Only a non-empty password with no spaces goes straight to
     * configureWifi.
     */
    protected void dispatchConfig(final int mode, final String ssid, final String pwd) {
        final boolean isAp = ApModeChecker.isApMode(context);

        if (isAp) {
            showApConfirm(mode, ssid);
        } else if (TextUtils.isEmpty(pwd)) {
            showNoCodeDialog();
        } else if (pwd.contains(" ")) {
            showBlankPasswordDialog();
        } else {
            configureWifi(mode, ssid, pwd);
        }
    }

    /**
     * Uses the single-button form of the confirm dialog. Confirming re-enters dispatchConfig with
     * the same values, so the AP and password checks still apply after the length warning.
     */
    private void confirmLongSsid(final int mode, final String ssid, final String pwd) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.wifi_info_long_title),
                context.getString(R.string.wifi_info_long_content), context.getString(R.string.ty_ez_status_failed_know),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        dispatchConfig(mode, ssid, pwd);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void showSsidEmptyDialog() {
        FamilyDialogUtils.showMessageDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.wifi_ssid_empty), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {

                    }
                });
    }

    /**
     * The 5G check runs only when the view reports location permission. Without it, the token
     * request goes ahead with no frequency check.
     */
    protected void configureWifi(int mode, String ssid, String pwd) {
        if (view.getLocationPermission()) {//如果有定位权限
            if (!WifiConfigPresenter2.is5GNetwork(ssid, context)) {
                requestTokenAndConfig(mode, ssid, pwd);
            } else {
                show5GWarning();
            }
        } else {//如果没有定位权限
            requestTokenAndConfig(mode, ssid, pwd);
        }
    }

    private void requestTokenAndConfig(final int mode, final String ssid, final String pwd) {

        // The product id comes from the hosting Activity's launch intent and may be null if that
        // extra is absent; it is passed unchanged to the token request.
        final String pid = ((Activity) context).getIntent().getStringExtra("intent_data_pid");
        L.d(TAG, "pid: " + pid);
        // Loading is shown before the asynchronous call and turned off in both callbacks, so the
        // button does not stay busy after either result.
        view.showButtonLoading(true);
        // The token is bound to the home that the family service reports as current at the time of
        // this call.
        long currentHomeId = ((AbsFamilyService) ServiceLocator
                .findService(AbsFamilyService.class.getName())).getCurrentHomeId();

        TuyaHomeSdk.getActivatorInstance().getActivatorToken(currentHomeId, pid, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String s) {
                view.showButtonLoading(false);
                launchConfig(mode, ssid, pwd, s);
            }

            @Override
            public void onFailure(String s, String s1) {
                view.showButtonLoading(false);
                // Shows the second failure argument, the one after the code, as the toast text.
                ToastUtils.showToast(context, s1);
            }
        });


    }

    /**
     * When openAp is false, confirming only closes the dialog. When it is true, confirming
     * switches to the AP setup screen.
     */
    public void showConfirmDialog(String message, final boolean openAp) {
        FamilyDialogUtils.showOkCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                message, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (openAp) {
                            openApActivity();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void show5GWarning() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ez_notSupport_5G_tip),
                context.getString(R.string.ez_notSupport_5G_continue),
                context.getString(R.string.ez_notSupport_5G_change),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Continuing reads the SSID and password from the view again rather than
                        // reusing the checked values, and skips configureWifi, so the 5G warning
                        // does not reappear.
                        if (configType == DeviceConfigType.EZ.getType()) {
                            requestTokenAndConfig(8, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.AP.getType()) {
                            requestTokenAndConfig(9, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.QC.getType()) {
                            requestTokenAndConfig(11, view.getSSID(), view.getPwd());
                        }
                        // Tracked only when the user chooses to continue; the event at the end of
                        // this method is sent each time the warning is shown, whatever the choice.
                        StatEventTracker.getInstance().sendEvent("8b2b755c1371405c2be398b8c155d70e");
                    }

                    @Override
                    public void onCancelClick() {
                        // Choosing another network hands control back to the view rather than
                        // retrying.
                        view.useOtherWifi();
                    }
                });
        StatEventTracker.getInstance().sendEvent("ed91aca05b712658626d59e3dc67d94e");
    }

    private void showNoCodeDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_add_network_nocode),
                context.getString(R.string.ty_add_network_nocode_goon),
                context.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //用户选择继续，按配置类型继续配网
                        if (configType == DeviceConfigType.EZ.getType()) {
                            configureWifi(8, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.AP.getType()) {
                            configureWifi(9, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.QC.getType()) {
                            configureWifi(11, view.getSSID(), view.getPwd());
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showBlankPasswordDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_add_network_blank),
                context.getString(R.string.ty_add_network_nocode_goon),
                context.getString(R.string.action_back),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        //用户选择继续，按配置类型继续配网
                        if (configType == DeviceConfigType.EZ.getType()) {
                            configureWifi(8, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.AP.getType()) {
                            configureWifi(9, view.getSSID(), view.getPwd());
                        } else if (configType == DeviceConfigType.QC.getType()) {
                            configureWifi(11, view.getSSID(), view.getPwd());
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void showNoWifiDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                context.getString(R.string.ty_ez_current_no_wifi),
                context.getString(R.string.ty_ap_connect_go),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        view.useOtherWifi();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showApConfirm(final int mode, String ssid) {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.ty_simple_confirm_title),
                String.format(context.getString(R.string.ty_add_wifi_ap), ssid) + context.getString(R.string.ty_network_add_explanation),
                context.getString(R.string.ty_add_network_isap_confirm),
                context.getString(R.string.ty_add_network_isap_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        configureWifi(mode, view.getSSID(), view.getPwd());
                    }

                    @Override
                    public void onCancelClick() {
                        view.useOtherWifi();
                    }
                });
    }

    /**
     * Packs the SSID, password and token under fixed keys and posts them with the mode, so
     * whichever receiver handles the event must read these exact keys.
     */
    private void launchConfig(int mode, String ssid, String pwd, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_key_ssid", ssid);
        bundle.putString("extra_key_pwd", pwd);
        bundle.putString("extra_key_token", token);
        ConfigEventSender.postTypeWithBundle(mode, bundle);
    }

    private void openApActivity() {
        Intent intent = new Intent(context, DeviceApConfigActivity.class);
        // Forwards the same product id this screen was opened with, so the AP screen requests a
        // token for the same product.
        intent.putExtra("intent_data_pid", ((Activity) context).getIntent().getStringExtra("intent_data_pid"));
        ActivityNavigator.startIntent((Activity) context, intent, 0, false);
    }

    //在wifi网络下展示当前连接的SSID
    public void loadCurrentSsid(Context context) {
        L.d(TAG, "requestViewData ");
        // Checks only that the active network is Wi‑Fi and leaves the view unchanged when the SSID
        // comes back empty.
        if (isWifiNetwork()) {
            String ssid = WiFiUtil.getCurrentSSID(context);
            if (!TextUtils.isEmpty(ssid)) {
                L.d(TAG, "requestViewData show ssid " + ssid);
                view.showSSID(ssid);
            }
        }
    }

    /**
     * Called on each network state broadcast, so it can run several times while the screen is
     * open.
     */
    protected void checkWifiStatus() {
        L.d(TAG, "checkWifiNetworkStatus");
        if (isWifiNetwork() && NetworkUtil.isNetworkAvailable(context)) {
            L.d(TAG, "isWifiConnected");
            String ssid = WiFiUtil.getCurrentSSID(context);
            L.d(TAG, "currentSSID");
            if (!TextUtils.isEmpty(ssid)) {
                // Saved passwords are stored per SSID under this prefix and held in encrypted
                // form, so they are decrypted before being put in the view.
                String passwordKey = "TY_WIFI_PASSWD" + ssid;
                String pass = StorageHelper.getStringValue(passwordKey, null);
                if (!TextUtils.isEmpty(pass)) {
                    view.setWifiPass(PasswordCipher.decryptStored(pass));
                }
            }
            L.d(TAG, "show ssid " + ssid);
            // Runs even when the SSID is empty, so the view may receive an empty value here.
            view.showSSID(ssid);
        } else {
            // Wi‑Fi being switched on but not the active network shows nothing; only Wi‑Fi being
            // off, when not suppressed, shows the dialog and the no‑Wi‑Fi state.
            if (!noWifiShown && isWifiDisabled()) {
                showNoWifiState();
            }

        }
    }

    public boolean isWifiDisabled() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing WifiManager counts as enabled, so callers never block on a device with no
        // Wi‑Fi service.
        return wifiManager != null && !wifiManager.isWifiEnabled();
    }

    private void showNoWifiState() {
        showNoWifiDialog();
        view.showNoWifi();
    }

    /**
     * 判断当前网络环境是否是wifi。
     *
     * @return true：当前为wifi环境，false：当前为非wifi环境。
     */
    public boolean isWifiNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network counts: with mobile data active, this is false even if Wi‑Fi is
        // also connected.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public void registerWifiReceiver() {
        // Exceptions are swallowed, so a failed registration only means status updates stop
        // arriving.
        try {
            context.registerReceiver(wifiStateReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unregisterWifiReceiver() {
        // The catch covers unregistering a receiver that was never registered, which Android
        // reports with an IllegalArgumentException.
        try {
            if (wifiStateReceiver != null) {
                context.unregisterReceiver(wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created when the presenter is constructed, so it is never null when registered. The Context
     * argument shadows the field and is not used.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only network state changes reach checkWifiStatus; the filter makes this the only
            // action expected here.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                checkWifiStatus();
            }
        }
    };

    public void openJudgeUrl() {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                // A null config or an empty judge URL does nothing, and errors are ignored, so the
                // call can silently have no effect.
                if (bean == null) return;

                String url = bean.getJudge_url();
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", url);
                    // Opens the URL in the web route by passing it under the "Uri" key that route
                    // reads.
                    UrlRouter.execute(UrlRouter.makeBuilder(context, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });

    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; the Wi‑Fi receiver is released separately through
        // unregisterWifiReceiver.
        super.onDestroy();
    }
}
