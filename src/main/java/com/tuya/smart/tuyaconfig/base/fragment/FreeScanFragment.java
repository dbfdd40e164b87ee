/*
 * Runs the device-discovery screen: a prepare page first checks that Wi-Fi, location and Bluetooth
 * are ready, and then a scan page shows each nearby device as it is found. Readiness checks,
 * scanning and activation all go through DeviceScanPresenter2, which reports back through the
 * IScanDeviceView callbacks and through the results of the settings screens and sub-flows that
 * onActivityResult routes by request code. When the prepare page is confirmed, startScanDevice
 * starts the Bluetooth, activator, Wi-Fi and gateway-child paths and arms a 10-second tip timer
 * and a 90-second timeout timer. Each accepted result is drawn as an item view kept in scanViewMap
 * under its config id, and later status, name and count updates find it there. The fields
 * isScanning and showCount are shared by every callback and decide whether an event updates the
 * prepare checklist or acts on the running scan.
 */
package com.tuya.smart.tuyaconfig.base.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.utils.WiFiUtil;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.activity.ScanConfigSubChooseGatewayActivity;
import com.tuya.smart.tuyaconfig.base.activity.ScanConfigWifiChooseActivity;
import com.tuya.smart.tuyaconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.tuyaconfig.base.tynetall.ConfigAllDMSActivity;
import com.tuya.smart.tuyaconfig.base.tynetfree.view.RippleView;
import com.tuya.smart.tuyaconfig.base.view.IScanDeviceView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityNavigator;
import unnamed.BlueMeshHelper2;
import unnamed.DeviceScanPresenter2;
import unnamed.FileUtils2;
import unnamed.LoadingDialogs;
import unnamed.PasswordCipher;
import unnamed.ServiceLocator;
import unnamed.PathUtils;
import unnamed.StatEventTracker;

/**
 * Serves as the presenter's view: the presenter is built with this fragment passed twice and calls
 * back through the IScanDeviceView methods and the public update methods below.
 */
public class FreeScanFragment extends BaseFragment implements IScanDeviceView {
    private static final String TAG = "FreeScanFragment";
    private RelativeLayout mScanLayout;
    /**
     * Created in onViewCreated before initView runs, and never reset to null in this class; the
     * many null checks guard callbacks that may arrive before that point.
     */
    private DeviceScanPresenter2 mPresenter;

    private TextView mConfigSubTextView;
    private ImageView mConfigSubIcon;
    /**
     * Id of the last gateway picked in the gateway chooser (request 2050). It is sent back to the
     * chooser as the current selection, and picking the same id again is ignored in
     * onActivityResult.
     */
    private String mSelectedGatewayId;

    private TextView mWifiOpenView;
    private ImageView mWifiOpenIcon;
    private TextView mWifiPermissionView;
    private ImageView mWifiPermissionOpenIcon;

    private TextView mBluePermissionView;
    private ImageView mBluePermissionOpenIcon;

    private LinearLayout mScanPrepareLayout;
    private TextView mPrepareConfirm;
    private LoadingButton mNext;
    /**
     * Read from a boolean resource in initView. When this flag and isSupportBle are both false,
     * the Bluetooth row is hidden and startScanDevice skips Bluetooth scanning entirely.
     */
    private boolean isSupportMesh;

    private boolean isSupportBle;

    /**
     * Item views of found devices keyed by device config id, filled by showScanResult and read by
     * the status, name and sub-device count updates. A repeated id replaces the map entry, but the
     * earlier view stays in the layout.
     */
    private HashMap<String, View> scanViewMap = new HashMap<>();

    private LayoutInflater mLayoutInflater;

    private View mConfigWifiTipLayout;
    private ImageView mConfigWifiTipCloseIcon;
    private TextView mConfigWifiTipTextView;

    /**
     * Pending tip and timeout timers; each start method replaces its timer, and destroyTimer
     * cancels and clears both.
     */
    private Timer mConfigWifiTipTimer;
    private Timer mScanTimeoutTimer;
    private TextView scanPrepareTextView;
    private TextView scanHelpView;

    private TextView config_wifi_con;
    private TextView config_blue_con;
    private RippleView config_rippleView;
    private FrameLayout config_fl_free;

    /**
     * Number of results accepted by showScanResult, counted even past the drawing cap of 10. Zero
     * means nothing was found yet, which is the condition for the Wi-Fi tip, the timeout popup and
     * the Bluetooth enable link.
     */
    private int showCount;
    /**
     * Set true only by startScanDevice and false only by stopScan. The settings and permission
     * callbacks use it to choose between refreshing the prepare checklist and acting on the
     * running scan.
     */
    private boolean isScanning;
    private PopupWindow mScanTimeoutPopWindow;
    private View mScanTimeoutContentView;

    /**
     * Network saved in the ez_wifi_config_info cache file, loaded in initView. While empty, no EZ
     * Wi-Fi config starts automatically and the 10-second tip may appear.
     */
    private String storedSsid = "";

    private String storedPass = "";

    /**
     * Set during the gateway count in initView to the last matching device, so it is the single
     * gateway only when countGateway is 1, which is the case startScanDevice checks.
     */
    private DeviceBean mOnlyGatewayBean = null;
    private int countGateway = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_free_scan, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initPresenter must run before initView, because initView asks the presenter about
        // Bluetooth, location and Wi-Fi to style the checklist; with a null presenter every row
        // and the confirm button would fall to their not-ready branches.
        super.onViewCreated(view, savedInstanceState);
        initData();
        initPresenter();
        initView(view);
    }

    /**
     * Starts every discovery path that the current radios allow, marks the fragment as scanning
     * and restarts both timers. It is reached from the confirm button, from the timeout popup's
     * try-again button and from setUserVisibleHint.
     */
    private void startScanDevice() {
        if (mPresenter == null) {
            return;
        }
        if (isSupportBle || isSupportMesh) {
            // Any running mesh search is stopped before the BLE scan starts. If Bluetooth is not
            // ready, the enable link is shown only while nothing has been found, so it does not
            // clutter a page that already lists devices.
            if (mPresenter.isBluetoothReady()) {
                BlueMeshHelper2.stopSearch();
                mPresenter.startBleScan();
                config_blue_con.setVisibility(View.GONE);
            } else {
                if (showCount == 0) {
                    config_blue_con.setVisibility(View.VISIBLE);
                } else {
                    config_blue_con.setVisibility(View.GONE);
                }
            }
        }
        // The activators start whatever the Wi-Fi state is; only the gateway listener and EZ
        // config below depend on Wi-Fi.
        mPresenter.startTuyaActivators();
        if (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
            //配wifi
            mPresenter.startListenGw();
            String currentSSID = WiFiUtil.getCurrentSSID(getContext());
            // EZ config starts only when a network was saved and the phone is still on it. For
            // example, with a saved SSID of "Home" and a current SSID of "Office", nothing starts
            // and the user must pick a network through the Wi-Fi link.
            if (!TextUtils.isEmpty(storedSsid) && !TextUtils.isEmpty(currentSSID)) {
                if (TextUtils.equals(storedSsid, currentSSID)) {
                    L.d(TAG, "currentSSID " + currentSSID);
                    mPresenter.startEzWifiConfig(storedSsid, storedPass);
                }
            }
        }
        // Gateway children are activated automatically only for exactly one gateway that is
        // online; in other cases initView keeps the gateway row visible so the user can choose
        // one.
        if (countGateway == 1 && mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
            //配网关下的子设备
            mPresenter.startSubDevActivator(mOnlyGatewayBean.getDevId());
        }
        // Because the timers are restarted on every call, a try-again from the popup gets a fresh
        // 90-second window.
        isScanning = true;
        startConfigWifiTipTimer();
        startScanTimeoutTimer();
    }

    /**
     * Returns null until the first timeout has created the popup; afterwards it holds the most
     * recently created popup.
     */
    public PopupWindow getScanTimeoutPopWindow() {
        return mScanTimeoutPopWindow;
    }

    /**
     * 打开定时器后，用户需要去配其他wifi设备
     */
    private void startConfigWifiTipTimer() {
        // Cancels any pending tip task first, so that repeated scans leave only one task waiting.
        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
        mConfigWifiTipTimer = new Timer();
        mConfigWifiTipTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the view change is posted to the UI
                // thread. A null activity means the fragment is detached and the tip is dropped.
                final Activity activity = getActivity();
                if(activity != null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The tip is shown only if nothing has been found and no network is
                            // saved; destroyTimer and updateScanedView stop it from appearing
                            // after the first result.
                            if (mConfigWifiTipLayout != null && showCount == 0 &&
                                    TextUtils.isEmpty(storedSsid)) {
                                mConfigWifiTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }, 10 * 1000);
    }

    /**
     * 打开定时器后，页面还没有扫描到设备就提示重试。
     */
    private void startScanTimeoutTimer() {
        // Cancels any pending timeout so that only one 90-second countdown is active.
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }

        mScanTimeoutTimer = new Timer();
        mScanTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if nothing was found and this fragment is the host's current
                        // page. The cast requires the host activity to be a ConfigAllDMSActivity.
                        if (showCount == 0 && ((ConfigAllDMSActivity) activity).getCurrentFragment() instanceof FreeScanFragment) {
                            stopScan();
                            showScanTimeoutPopupWindow();
                        }
                    }
                });
            }
        }, 90 * 1000);
    }

    /**
     * Called from onResume; both countdowns restart from their full length because onPause
     * cancelled them.
     */
    private void updateScanTimer() {
        startScanTimeoutTimer();
        startConfigWifiTipTimer();
    }

    /**
     * The isScanning guard keeps stopAll from running twice when a hide and a timeout both stop
     * the scan.
     */
    private void stopScan() {
        if (mPresenter != null && isScanning) {
            mPresenter.stopAll();
            isScanning = false;
        }
    }

    /**
     * Registers the connectivity and Bluetooth receivers whose callbacks arrive as
     * updateWifiOpenView and updateBlueOpenView; onDestroyView later unregisters the connectivity
     * receiver and destroys the presenter.
     */
    private void initPresenter() {
        mPresenter = new DeviceScanPresenter2(getActivity(), this, this);
        mPresenter.registerConnectivityReceiver();
        mPresenter.registerBluetoothReceiver();
    }

    @SuppressLint("JavaChineseString")
    private void initView(View view) {
        // Both capability flags are read first because the Bluetooth row, the enable link and
        // startScanDevice all depend on them.
        isSupportMesh = getResources().getBoolean(R.bool.is_need_blemesh_support);
        isSupportBle = getResources().getBoolean(R.bool.is_need_ble_support);
        // The cache file holds JSON with wifiSsid and an encrypted wifiPass. A parse failure is
        // swallowed and leaves both fields as empty strings, and a missing key leaves null, which
        // TextUtils.isEmpty also treats as empty.
        String content = FileUtils2.readFile(PathUtils.getCacheFile(getContext(), "ez_wifi_config_info").getPath());
        try {
            Map stringMap = JSON.parseObject(content, Map.class);
            if (stringMap != null) {
                storedSsid = (String) stringMap.get("wifiSsid");
                storedPass = PasswordCipher.decryptStored((String) stringMap.get("wifiPass"));
            }
        } catch (Exception e) {
        }

        mScanLayout = (RelativeLayout) view.findViewById(R.id.scan_content);
        mScanPrepareLayout = (LinearLayout) view.findViewById(R.id.scan_content_prepare_tips);

        // Confirm leaves the prepare page for the scan page, starts scanning and sends a
        // statistics event.
        mPrepareConfirm = (TextView) view.findViewById(R.id.scan_config_device_button);
        mPrepareConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScanPrepareLayout.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
                startScanDevice();
                StatEventTracker.getInstance().sendEvent("fe7bc51cf80a6e1e530d5164c4414d4d");
            }
        });

        // The confirm button is usable when location is ready and at least one radio is usable.
        // For example, location on, Bluetooth off and Wi-Fi connected gives an enabled button,
        // while location off always gives a disabled one. The same rule recurs in the update
        // callbacks and in onActivityResult.
        if (mPresenter != null) {
            if (mPresenter.isLocationReady() && (mPresenter.isBluetoothReady() || (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()))) {
                mPrepareConfirm.setClickable(true);
                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
            } else {
                mPrepareConfirm.setClickable(false);
                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
            }
        } else {
            mPrepareConfirm.setClickable(false);
            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
        }

        mWifiOpenView = (TextView) view.findViewById(R.id.config_open_wifi_view);
        mWifiOpenIcon = (ImageView) view.findViewById(R.id.config_open_wifi_select_icon);
        // A ready row gets left alignment, the shared ready colour and a check icon. Only a row
        // that is not ready gets a click listener, and later style changes in updateWifiOpenView
        // neither add nor remove that listener.
        if (mPresenter != null && mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
            mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mWifiOpenView.setTextColor(0x7f000000);
            mWifiOpenIcon.setVisibility(View.VISIBLE);
        } else {
            mWifiOpenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    useOtherWifi();
                }
            });
        }


        mWifiPermissionView = (TextView) view.findViewById(R.id.config_open_location_view);
        mWifiPermissionOpenIcon = (ImageView) view.findViewById(R.id.config_open_location_select_icon);

        // The location row follows the same pattern; clicking it asks the presenter to check
        // location permission and services, whose results return through requests 221 and 222.
        if (mPresenter != null && mPresenter.isLocationReady()) {
            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mWifiPermissionView.setTextColor(0x7f000000);
            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
        } else {
            mWifiPermissionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPresenter == null) {
                        return;
                    }

                    mPresenter.checkLocationPermissions();
                }
            });
        }

        //蓝牙权限
        mBluePermissionView = (TextView) view.findViewById(R.id.config_open_blue_view);
        mBluePermissionOpenIcon = (ImageView) view.findViewById(R.id.config_open_blue_select_icon);
        // Without BLE or mesh support, the Bluetooth row and its tip text are hidden, so the
        // checklist shows only Wi-Fi and location.
        if (!isSupportBle && !isSupportMesh) {
            view.findViewById(R.id.config_blue_permission).setVisibility(View.GONE);
            view.findViewById(R.id.config_open_permission_tips2).setVisibility(View.GONE);
        } else {
            if (mPresenter != null && mPresenter.isBluetoothReady()) {
                mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mBluePermissionView.setTextColor(0x7f000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
            } else {
                mBluePermissionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPresenter == null) {
                            return;
                        }
                        mPresenter.requestEnableBluetooth();
                    }
                });
            }
        }

        scanPrepareTextView = (TextView) view.findViewById(R.id.config_free_tips);

        scanHelpView = (TextView) view.findViewById(R.id.config_free_check);
        scanHelpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openCommonWebPage("ty_activator_common_method");
            }
        });
        config_wifi_con = (TextView) view.findViewById(R.id.config_wifi_con);
        // When a network is already saved, the Wi-Fi link text changes to the modify-Wi-Fi string
        // instead of the pick-a-network text.
        if (!TextUtils.isEmpty(storedSsid)) {
            config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
        }
        config_blue_con = (TextView) view.findViewById(R.id.config_blue_con);
        // The enable-Bluetooth link shows only when Bluetooth is supported but not ready.
        if (isSupportBle || isSupportMesh) {
            if (mPresenter == null || !mPresenter.isBluetoothReady()) {
                config_blue_con.setVisibility(View.VISIBLE);
            } else {
                config_blue_con.setVisibility(View.GONE);
            }
        } else {
            config_blue_con.setVisibility(View.GONE);
        }
        config_fl_free = (FrameLayout) view.findViewById(R.id.config_fl_free);
        config_rippleView = view.findViewById(R.id.config_rippleView);
        // The ripple runs for the whole life of the view and is stopped and released in
        // onDestroyView.
        config_rippleView.startRippleAnimation();
        // Choosing a network needs Wi-Fi first and location second. The chooser opens with request
        // 2051, and the result of that request starts EZ config with the chosen SSID and password.
        config_wifi_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }
                if (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
                    if (mPresenter.isLocationReady()) {
                        Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                        ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);

                    } else {
                        mPresenter.checkLocationPermissions();
                    }
                } else {
                    mPresenter.showNoWifiDialog();
                }
            }
        });
        config_blue_con.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter == null) {
                    return;
                }
                mPresenter.requestEnableBluetooth();
            }
        });
        // The tip layout is revealed by the 10-second timer and can be closed by the user at any
        // time.
        mConfigWifiTipLayout = view.findViewById(R.id.config_wifi_layout);
        mConfigWifiTipCloseIcon = (ImageView) view.findViewById(R.id.config_wifi_tip_close);
        mConfigWifiTipTextView = (TextView) view.findViewById(R.id.config_wifi_tip);
        mConfigWifiTipCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mConfigWifiTipLayout.setVisibility(View.GONE);
            }
        });

        // The link text is appended to the tip, and a trailing space is added so that the span
        // ends just before it. For example, a tip of "Tip: " (5 chars) plus "devices" gives 13
        // chars, so start is 5 and end is 12, and only "devices" is clickable.
        String tipText = mConfigWifiTipTextView.getText().toString() + getString(R.string.ty_activator_ezSearch_devices);

        SpannableString ss = new SpannableString(tipText.trim() + " ");
        int start = mConfigWifiTipTextView.getText().toString().length();
        int end = ss.length() - 1;
        WifiDevicesLinkSpan wifiDevicesLinkSpan = new WifiDevicesLinkSpan();
        ss.setSpan(wifiDevicesLinkSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight removes the colour flash on press.
        mConfigWifiTipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mConfigWifiTipTextView.setHighlightColor(Color.TRANSPARENT);
        mConfigWifiTipTextView.setText(ss);

        mNext = (LoadingButton) view.findViewById(R.id.config_scan_confirm_next);
        // Next stops every discovery path before the presenter starts configuring the found
        // devices. The button becomes visible only after the first result, in updateScanedView.
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.stopAll();
                    mPresenter.startScanConfig();
                }
            }
        });

        mConfigSubTextView = (TextView) view.findViewById(R.id.config_gateway_sub_view);
        mConfigSubIcon = (ImageView) view.findViewById(R.id.config_gateway_sub_icon);

        // Opens the gateway chooser with request 2050, passing the current choice so the chooser
        // can mark it.
        view.findViewById(R.id.config_gateway_sub_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ScanConfigSubChooseGatewayActivity.class);
                intent.putExtra("gateway_sub_selected_id", mSelectedGatewayId);
                ActivityNavigator.startActivityForResult(getActivity(), intent, 2050, 3, false);
            }
        });


        // Counts the gateways in the current home as devices whose product capability equals 4097.
        // The gateway row is hidden when the home has no devices, has no such device, or has
        // exactly one that is online, because startScanDevice activates that gateway's children
        // automatically; a single offline gateway keeps the row.
        AbsFamilyService service = (AbsFamilyService) ServiceLocator.findService(AbsFamilyService.class.getName());
        long currentHomeId = service.getCurrentHomeId();
        List<DeviceBean> homeDeviceList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(currentHomeId);
        if (homeDeviceList == null || homeDeviceList.size() == 0) {
            view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
        } else {
            for (DeviceBean bean : homeDeviceList) {
                if (bean.getProductBean().getCapability() == 4097) {
                    countGateway++;
                    mOnlyGatewayBean = bean;
                }
            }
            if (countGateway == 0) {
                view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
            }

            if (countGateway == 1) {
                if (mOnlyGatewayBean != null && mOnlyGatewayBean.getIsOnline()) {
                    view.findViewById(R.id.config_gateway_sub_layout).setVisibility(View.GONE);
                }
            }
        }

        //蓝牙、权限和wifi都已就绪时直接显示扫描界面
        if (mPresenter != null && mPresenter.isBluetoothReady() && mPresenter.isLocationReady()) {
            if (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
                mScanPrepareLayout.setVisibility(View.GONE);
                mScanLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the page to the found state on the first result: Next appears, the links and help
     * disappear, and both timers are cancelled, so neither the tip nor the timeout popup fires
     * after something is found.
     */
    private void updateScanedView() {
        mNext.setVisibility(View.VISIBLE);
        config_blue_con.setVisibility(View.GONE);
        config_wifi_con.setVisibility(View.GONE);
        scanHelpView.setVisibility(View.GONE);
        scanPrepareTextView.setText(getResources().getString(R.string.ty_activator_find_device));
        destroyTimer();
        if (mConfigWifiTipLayout != null) {
            mConfigWifiTipLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 扫描超过90s，会弹出popupwindow
     */
    private void showScanTimeoutPopupWindow() {
        // The popup spans the display width less 20 px and sits at the bottom centre, 10 px above
        // the edge.
        int width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // A new content view and popup are built on each timeout, replacing the reference kept in
        // the field.
        mScanTimeoutContentView = LayoutInflater.from(getActivity()).inflate(R.layout.scan_config_timeout_layout, null);
        mScanTimeoutPopWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mScanTimeoutPopWindow.setContentView(mScanTimeoutContentView);
        mScanTimeoutPopWindow.setWidth(width - 20);
        mScanTimeoutPopWindow.setTouchable(true);
        mScanTimeoutPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mScanTimeoutPopWindow.setAnimationStyle(R.style.style_pop_animation);

        View rootView = getActivity().getWindow().getDecorView();
        mScanTimeoutPopWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 10);

        // Asks the host to showLeft (only when the host is a ConfigAllDMSActivity), then closes
        // the popup.
        mScanTimeoutContentView.findViewById(R.id.handle_config_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof ConfigAllDMSActivity) {
                    ((ConfigAllDMSActivity) activity).showLeft();
                }
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_try_again_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts all discovery; startScanDevice sets isScanning again and arms new
                // timers.
                startScanDevice();
                mScanTimeoutPopWindow.dismiss();
            }
        });

        mScanTimeoutContentView.findViewById(R.id.scan_config_error_help_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter != null) {
                    mPresenter.openCommonWebPage("ty_activator_search_failure_help");
                }
            }
        });
        //设置背景的透明度
        backgroundAlpha(0.5f);
        mScanTimeoutPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        // Consumes touches on the content while the popup is showing, so they do not reach the
        // views beneath.
        mScanTimeoutContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mScanTimeoutPopWindow.isShowing()) {
                    return true;
                }
                return false;
            }
        });

    }

    private void initData() {
        // Cached for inflating item views in showScanResult.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    @Override
    @SuppressLint("JavaChineseString")
    public void showScanResult(DeviceScanConfigBean scanConfigBean, Rect rect) {
        // A result without a config id is dropped, because the id is the key used for every later
        // update of its view.
        if (scanConfigBean == null || TextUtils.isEmpty(scanConfigBean.getDeviceConfigId())) {
            return;
        }
        // The first accepted result switches the page layout before the counter moves off zero.
        if (showCount == 0) {
            updateScanedView();
        }
        showCount++;
        // At most 10 devices are drawn; an 11th result makes showCount 11 and returns, so it is
        // neither drawn nor stored in scanViewMap.
        if (showCount > 10) {
            return;
        }

        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View itemView = mLayoutInflater.inflate(R.layout.config_item_free_device, null);

        ImageView imageView = itemView.findViewById(R.id.config_scan_img);
        TextView textView = itemView.findViewById(R.id.config_scan_name);
        // A supplied icon URI wins. Otherwise types 2, 4, 5, 6 and 7 get the Bluetooth icon, and
        // type 3, which also gets the gateway name below, gets the bitmap; other types keep the
        // layout's default image.
        if (!TextUtils.isEmpty(scanConfigBean.getDeviceConfigIcon())) {
            Uri deviceIconUri = Uri.parse(scanConfigBean.getDeviceConfigIcon());
            imageView.setImageURI(deviceIconUri);
        } else {
            if (scanConfigBean.getDeviceType() == 4 ||
                    scanConfigBean.getDeviceType() == 5 ||
                    scanConfigBean.getDeviceType() == 7 ||
                    scanConfigBean.getDeviceType() == 2 ||
                    scanConfigBean.getDeviceType() == 6) {
                imageView.setBackgroundResource(R.drawable.bluetooth_device_icon);
            } else if (scanConfigBean.getDeviceType() == 3) {
                imageView.setBackgroundResource(R.drawable.config_bitmap);
            }
        }

        if (!TextUtils.isEmpty(scanConfigBean.getDeviceConfigName())) {
            textView.setText(scanConfigBean.getDeviceConfigName());
        } else {
            if (scanConfigBean.getDeviceType() == 3) {
                textView.setText(R.string.smart_gateway);
            } else {
                textView.setText("Device");
            }
        }


        // The view is always registered for later updates, but it is placed only if a position
        // came with it, offset 10 px right of the rectangle's left edge at its top.
        scanViewMap.put(scanConfigBean.getDeviceConfigId(), itemView);
        if (rect != null) {
            layoutParams.setMargins(rect.left + 10, rect.top, 10, 0);
            config_fl_free.addView(itemView, layoutParams);
        }
    }

    @Override
    public void useOtherWifi() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivityForResult(intent, 0xe0);
        } else {
            Intent intent2 = new Intent(Settings.ACTION_WIFI_SETTINGS);
            if (intent2.resolveActivity(getActivity().getPackageManager()) != null) {
                getActivity().startActivityForResult(intent2, 0xe0);
            }
        }
    }

    @Override
    public void updateWifiOpenView(boolean isWifiOpen) {
        if (isWifiOpen) {
            if (isScanning) {
                //"检查网络权限打开之前，已经正在扫描"
            } else {
                //还在配网准备页，并且wifi是开的
                mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mWifiOpenView.setTextColor(0x7f000000);
                mWifiOpenIcon.setVisibility(View.VISIBLE);

                if (mPresenter.isLocationReady()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }
        } else {
            if (isScanning) {
                //"检查网络权限关闭之前，已经正在扫描"
            } else {
                //还在配网准备页，wifi是关
                mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                mWifiOpenView.setTextColor(Color.BLACK);
                mWifiOpenIcon.setVisibility(View.GONE);

                if (mPresenter.isLocationReady()) {
                    //还在配网准备页，并且wifi是关，蓝牙是开的
                    if (mPresenter.isBluetoothReady()) {
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }
        }

    }

    @Override
    public void updateBlueOpenView(boolean isBlueOpen) {
        if (isBlueOpen) {
            if (isScanning) {
                //蓝牙打开之前，已经在扫描了,未打开之前的扫描都是wifi
                if (!mPresenter.isBleScanning()) {
                    mPresenter.startBleScan();
                    config_blue_con.setVisibility(View.GONE);
                }
            } else {
                //还在配网准备页，蓝牙是打开
                mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mBluePermissionView.setTextColor(0x7f000000);
                mBluePermissionOpenIcon.setVisibility(View.VISIBLE);

                if (mPresenter.isLocationReady()) {
                    mPrepareConfirm.setClickable(true);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }
            }

        } else {
            if (isScanning) {
                //蓝牙关闭之前，已经在扫描了
                if (mPresenter.isBleScanning()) {
                    mPresenter.stopBleScan();
                    if (showCount == 0) {
                        //一直都没有找到设备，且停掉蓝牙，界面显示蓝牙打开按钮
                        config_blue_con.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //还在配网准备页，蓝牙是关
                mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                mBluePermissionView.setTextColor(Color.BLACK);
                mBluePermissionOpenIcon.setVisibility(View.GONE);

                if (mPresenter.isLocationReady()) {
                    if (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
                        //还在配网准备页，并且wifi是开的，蓝牙是关
                        mPrepareConfirm.setClickable(true);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                    } else {
                        mPrepareConfirm.setClickable(false);
                        mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                    }
                } else {
                    mPrepareConfirm.setClickable(false);
                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                }

            }
        }
    }

    @Override
    public void updateDeviceConfigStatus(String deviceConfigId, boolean isConfigSuccess) {

        //更新配网状态，打勾打叉
        if (scanViewMap != null && scanViewMap.size() > 0) {
            for (Map.Entry<String, View> entry : scanViewMap.entrySet()) {
                String key = entry.getKey();
                View value = entry.getValue();
                if (TextUtils.equals(key, deviceConfigId)) {
                    if (value != null) {
                        value.findViewById(R.id.config_finish_tip).setVisibility(View.INVISIBLE);
                        value.findViewById(R.id.config_retry_tip).setVisibility(View.INVISIBLE);

                        if (isConfigSuccess) {
                            value.findViewById(R.id.config_finish_tip).setVisibility(View.VISIBLE);
                        } else {
                            value.findViewById(R.id.config_retry_tip).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        if (mPresenter != null) {
            mPresenter.updateConfigStatus(deviceConfigId, isConfigSuccess);
        }
    }

    @Override
    public void updateDeviceName(String deviceConfigId, String deviceName) {
        //Gateway和独立的TUYA设备返回自己的名称
        if (scanViewMap != null && scanViewMap.size() > 0) {
            for (Map.Entry<String, View> entry : scanViewMap.entrySet()) {
                String key = entry.getKey();
                View value = entry.getValue();
                if (TextUtils.equals(key, deviceConfigId)) {
                    if (value != null) {
                        TextView textView = value.findViewById(R.id.config_scan_name);
                        if (deviceName != null) {
                            textView.setText(deviceName);
                        } else {
                            textView.setText("Device");
                        }
                    }
                }
            }
        }
    }

    /**
     * On success shows progress as current over max, for example 3 and 8 give "3 / 8"; on failure
     * the counter is hidden. An unknown config id changes nothing.
     */
    public void updateBlueMeshSubDevicesResult(boolean isSuccess, String configId, int currentCount, int maxOfCount) {
        //Gateway下面的蓝牙子设备配网，返回成功的设备个数
        if (scanViewMap != null && scanViewMap.size() > 0) {
            Set<Map.Entry<String, View>> entries = scanViewMap.entrySet();
            for (Map.Entry<String, View> entry : entries) {
                String key = entry.getKey();
                View value = entry.getValue();
                if (TextUtils.equals(key, configId)) {
                    if (value != null) {
                        if (isSuccess) {
                            TextView subCount = value.findViewById(R.id.config_count);
                            subCount.setText(currentCount + " / " + maxOfCount);
                        } else {
                            TextView subCount = value.findViewById(R.id.config_count);
                            subCount.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reveals the animation view and starts it; the listener from lottieListener hides it again
     * when it ends.
     */
    private void lottieStart(final LottieAnimationView view) {
        view.setVisibility(View.VISIBLE);
        view.playAnimation();
    }

    @SuppressLint("NewApi")
    private void lottieListener(final LottieAnimationView lottieView) {

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isScanning){
            updateScanTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        destroyTimer();
    }

    @Override
    public void onDestroyView() {
        config_rippleView.stopRippleAnimation();
        config_rippleView.releaseAnimation();
        if (mPresenter != null) {
            mPresenter.unregisterConnectivityReceiver();
            mPresenter.onDestroy();
        }
        destroyTimer();
        if (mScanTimeoutPopWindow != null && mScanTimeoutPopWindow.isShowing()) {
            mScanTimeoutPopWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * @param alpha 0.0~1.0
     */
    public void backgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        //0.0~1.0
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (mPresenter == null) {
            return;
        }
        switch (requestCode) {
            // Back from location services: nothing happens unless GPS is now on. If permission is
            // still missing, it is requested next; otherwise a running scan goes straight to the
            // Wi-Fi chooser, while the prepare page marks location ready and re-applies the
            // confirm rule.
            case 221:
                //位置服务界面返回
                LocationManager locationManager
                        = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGpsOpen) {
                    mPresenter.setGpsEnabled(true);
                    if (!mPresenter.isLocationPermissionGranted()) {
                        mPresenter.requestLocationPermission();
                    } else {
                        if (isScanning) {
                            //正在扫描，打开了位置服务，手机连着wifi,直接跳转
                            Intent intent2 = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent2, 2051, 3, false);
                        } else {
                            //准备配网页面
                            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mWifiPermissionView.setTextColor(0x7f000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (mPresenter.isBluetoothReady() || (mPresenter.isWifiNetworkConnected()
                                    && !mPresenter.isWifiDisabled())) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }
                        }

                    }
                }
                break;
            // Back from the permission settings: this mirrors case 221, but needs the
            // fine-location grant and then GPS already on before it continues.
            case 222:
                //权限设置界面返回
                boolean s = mPresenter.hasPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (s) {
                    mPresenter.setLocationPermissionGranted(true);
                    if (mPresenter.isGpsReady()) {
                        if (isScanning) {
                            //正在扫描，手机连着wifi,直接跳转
                            Intent intent2 = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent2, 2051, 3, false);
                        } else {
                            //准备配网页
                            mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            mWifiPermissionView.setTextColor(0x7f000000);
                            mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                            if (mPresenter.isBluetoothReady() || (mPresenter.isWifiNetworkConnected()
                                    && !mPresenter.isWifiDisabled())) {
                                mPrepareConfirm.setClickable(true);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                            } else {
                                mPrepareConfirm.setClickable(false);
                                mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                            }
                        }
                    }
                }
                break;
            // Back from the Wi-Fi settings opened by useOtherWifi: only a connected, enabled Wi-Fi
            // counts. On the prepare page the row is restyled; during a scan the chooser opens, or
            // location is checked first if it is not ready.
            case 224:
                //wifi设置界面返回
                if (mPresenter == null) {
                    return;
                }
                if (mPresenter.isWifiNetworkConnected() && !mPresenter.isWifiDisabled()) {
                    if (!isScanning) {
                        //准备配网页
                        mWifiOpenView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mWifiOpenView.setTextColor(0x7f000000);
                        mWifiOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.isLocationReady()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }
                    } else {
                        //正在扫描，手机连着wifi,直接跳转
                        if (mPresenter.isLocationReady()) {
                            Intent intent2 = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                            ActivityNavigator.startActivityForResult(getActivity(), intent2, 2051, 3, false);
                        } else {
                            mPresenter.checkLocationPermissions();
                        }
                    }
                }
                break;
            // Back from the Bluetooth settings: only a state of 2 marks Bluetooth ready. The
            // prepare page is restyled, or during a scan the enable link is hidden and BLE
            // scanning starts.
            case 223:
                //蓝牙设置界面返回
                if (mPresenter.getBluetoothState() == 2) {
                    mPresenter.setBluetoothReady(true);
                    if (!isScanning) {
                        //准备配网页
                        mBluePermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        mBluePermissionView.setTextColor(0x7f000000);
                        mBluePermissionOpenIcon.setVisibility(View.VISIBLE);
                        if (mPresenter.isLocationReady()) {
                            mPrepareConfirm.setClickable(true);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                        } else {
                            mPrepareConfirm.setClickable(false);
                            mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                        }

                    } else {
                        config_blue_con.setVisibility(View.GONE);
                        mPresenter.startBleScan();
                    }

                }
                break;
            case 2051:
                if (intent == null) {
                    return;
                }
                // Only result 100002 carrying a non-empty SSID starts EZ config; the Wi-Fi link
                // then switches to the modify text.
                if (resultCode == 100002) {
                    //选择wifi返回
                    String wifiSsid = intent.getStringExtra("wifi_ssid");
                    String wifiPass = intent.getStringExtra("wifi_pass");
                    if (!TextUtils.isEmpty(wifiSsid)) {
                        mPresenter.startEzWifiConfig(wifiSsid, wifiPass);
                        config_wifi_con.setText(getResources().getString(R.string.ty_activator_ezSearch_modifyWifi));
                    }
                }
                break;
            case 2050:
                if (intent == null) {
                    return;
                }
                // Only result 100001 is handled. Re-picking the current gateway returns early so
                // its activator is not restarted; an empty id leaves the selection unchanged.
                if (resultCode == 100001) {
                    //选择网关返回
                    String selectedGatewayId = intent.getStringExtra("selectedGatewayId");
                    String selectedGatewayName = intent.getStringExtra("selectedGatewayName");
                    boolean sameSelected = TextUtils.equals(selectedGatewayId, mSelectedGatewayId);
                    if (sameSelected) {
                        return;
                    }
                    if (!TextUtils.isEmpty(selectedGatewayId)) {
                        mPresenter.startSubDevActivator(selectedGatewayId);
                        if (mConfigSubTextView != null) {
                            // The chosen gateway's name fills the selected-string format, and the
                            // check icon marks the row as chosen.
                            String format = String.format(getResources().getString(R.string.ty_activator_selected), selectedGatewayName);
                            mConfigSubTextView.setText(format);
                            mConfigSubIcon.setVisibility(View.VISIBLE);
                        }
                        mSelectedGatewayId = selectedGatewayId;
                    }
                }
                break;
            case 2046:
                //单个设备配网状态返回
                if (intent == null) {
                    return;
                }
                String configId = intent.getStringExtra("configId");
                // A missing configStatus extra defaults to false, which reports the device as
                // failed.
                boolean configStatus = intent.getBooleanExtra("configStatus", false);
                mPresenter.onConfigResult(configId, configStatus);
                break;
            case 2048:
                //完成一个Mesh或ble单设备的配网
                mPresenter.startBleScan();
                if (intent == null) {
                    return;
                }
                List<String> result_success_data = JSONObject.parseArray(intent.getStringExtra("success_data"), String.class);
                String result_config_data = intent.getStringExtra("config_data");
                String result_config_id = intent.getStringExtra("config_id");
                mPresenter.onDevicesSelected(result_config_id, result_success_data, result_config_data);
                break;
            case 2049:
                mPresenter.startBleScan();
                if (intent == null) {
                    return;
                }
                String devId = intent.getStringExtra("devId");
                String deviceConfigId = intent.getStringExtra("config_id");
                // Success requires both RESULT_OK and a non-empty devId; any other outcome is
                // reported as failure for that config id.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onBleDeviceResult(deviceConfigId, devId, "", true);
                    } else {
                        mPresenter.onBleDeviceResult(deviceConfigId, devId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onBleDeviceResult(deviceConfigId, devId, "", false);
                }
                break;
            case 2047:
                //Mesh配网中--->Mesh单设备配网返回
                if (intent == null) {
                    return;
                }
                String uuid = intent.getStringExtra("key_uuid");
                String meshDeviceId = intent.getStringExtra("key_deviceId");
                String meshDeviceName = intent.getStringExtra("key_deviceName");
                // A non-empty mesh device id means success; a failure passes empty strings for the
                // id and name.
                if (!TextUtils.isEmpty(meshDeviceId)) {
                    mPresenter.onSingleDeviceResult(uuid, meshDeviceId, meshDeviceName, true);
                } else {
                    mPresenter.onSingleDeviceResult(uuid, "", "", false);
                }
                break;
            case 21011:
                //完成所有返回
                if (intent == null) {
                    return;
                }

                ArrayList<String> configResultList = intent.getStringArrayListExtra("config_success_id_list");
                // If exactly one device succeeded, an event asks for its control panel to open;
                // the activity finishes in every case once the intent is present.
                if (configResultList != null && configResultList.size() == 1) {
                    EventSender.sendDevControlPanelOpenedEvent(configResultList.get(0));
                }
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 222:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        mPresenter.setLocationPermissionGranted(true);
                        if (mPresenter.isGpsReady()) {

                            if (isScanning) {
                                //正在扫描，手机连着wifi,直接跳转
                                Intent intent = new Intent(getActivity(), ScanConfigWifiChooseActivity.class);
                                ActivityNavigator.startActivityForResult(getActivity(), intent, 2051, 3, false);
                            } else {
                                //准备配网页
                                mWifiPermissionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                mWifiPermissionView.setTextColor(0x7f000000);
                                mWifiPermissionOpenIcon.setVisibility(View.VISIBLE);
                                if (mPresenter.isBluetoothReady() || (mPresenter.isWifiNetworkConnected()
                                        && !mPresenter.isWifiDisabled())) {
                                    mPrepareConfirm.setClickable(true);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape1);
                                } else {
                                    mPrepareConfirm.setClickable(false);
                                    mPrepareConfirm.setBackgroundResource(R.drawable.scan_config_button_shape4);
                                }
                            }

                        } else {
                            mPresenter.showLocationSetupDialog();
                        }
                    } else {
                        mPresenter.showPermissionSettingsDialog();
                    }
                }
                break;

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null && !isScanning && mScanPrepareLayout != null && mScanPrepareLayout.getVisibility() == View.GONE) {
                startScanDevice();
            }
        } else {
            if (mPresenter != null) {
                stopScan();
            }
            destroyTimer();
        }
    }

    /**
     * Can be called repeatedly, because each timer is null-checked and cleared after cancelling.
     */
    private void destroyTimer() {
        if (mScanTimeoutTimer != null) {
            mScanTimeoutTimer.cancel();
            mScanTimeoutTimer = null;
        }

        if (mConfigWifiTipTimer != null) {
            mConfigWifiTipTimer.cancel();
            mConfigWifiTipTimer = null;
        }
    }

    @Override
    public void showLoading() {
        // Full-page loading indicator shown and hidden on the presenter's request.
        LoadingDialogs.showFullPageLoading(getContext(), R.string.loading);
    }

    @Override
    public void hideLoading() {
        LoadingDialogs.dismissFullPageLoading();
    }

    public void removeDevices() {
        // Delegates removal of sub-devices to the presenter; does nothing without one.
        if (mPresenter != null)
            mPresenter.removeSubDevices();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * spannablestring click
     */
    public class WifiDevicesLinkSpan extends ClickableSpan {
        private WifiDevicesLinkSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the link in the primary blue without an underline, after the default link
            // styling is applied.
            ds.setColor(getResources().getColor(R.color.personal_color_primary_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Opens the help page listing Wi-Fi devices, by its page key.
            if (mPresenter != null) {
                mPresenter.openCommonWebPage("ty_activator_search_wifi_devices");
            }
        }
    }
}
