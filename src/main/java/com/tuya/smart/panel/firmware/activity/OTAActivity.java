package com.tuya.smart.panel.firmware.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.firmware.fragment.DownloadingFragment;
import com.tuya.smart.panel.firmware.fragment.OTABaseFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInfoFragment;
import com.tuya.smart.panel.firmware.fragment.OTAInstallFragment;
import com.tuya.smart.panel.firmware.fragment.OTARemindFragment;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.LoadingDialogs;
import unnamed.FirmwareUpgradePresenter;
import unnamed.ToastUtils;
import unnamed.UpgradeInfoCache;

public abstract class OTAActivity extends BaseActivity implements OTABaseFragment.OnFragmentInteractionListener , IOTANewCallback.IOTANewView {

    private final static String TAG = "OTAActivity";

    /**
     * Set in initView; every screen swap below goes through it, so initView must have run before
     * any callback or URI arrives.
     */
    public FragmentManager fragmentManager;

    protected DownloadingFragment downloadingFragment;

    protected OTAInstallFragment otaInstallFragment;

    protected OTAInfoFragment otaInfoFragment;

    protected OTARemindFragment otaRemindFragment;

    public final static String OTA_CHECK_NETWORK = "ota://fragment_setup_network/";

    public final static String OTA_GET_UPDATE_INFO = "ota://update_info/";

    public final static String OTA_START = "ota://start/";

    public final static String OTA_FILE_DOWNLOAD_URI = "ota://download/";

    public final static String OTA_PACKAGE_INSTALL = "ota://install/";

    public final static String OTA_BACK_URI = "ota://back/";

    public final static String OTA_SUCCESS = "ota://success/";

    public final static String OTA_FAILED = "ota://failed/";

    /**
     * Read from the "devId" intent extra; keys both the presenter and every UpgradeInfoCache
     * entry.
     */
    public String devId;

    /**
     * Passed to DownloadingFragment to choose white or black progress paint; stays false here.
     */
    protected boolean nightMode = false;

    private String newFirmwareVersion;

    public FirmwareUpgradePresenter otaPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ota_activity_ota);
        // initData runs first so devId is set before initView looks up the cached progress for the
        // downloading screen.
        initData();
        initView();
    }

    protected void initData() {
        devId = getIntent().getStringExtra("devId");
        otaPresenter = new FirmwareUpgradePresenter(this, this, devId);
        otaPresenter.checkUpgradeByUser();
        LoadingDialogs.showFullPageLoading(this);
    }

    protected void initView() {
        otaInfoFragment = new OTAInfoFragment();
        otaRemindFragment = new OTARemindFragment();
        // The cached value may be a progress number or "installing"; DownloadingFragment turns
        // anything that is not all digits into 0.
        downloadingFragment = DownloadingFragment.getInstance(devId, UpgradeInfoCache.cache.get(devId), nightMode);
        otaInstallFragment = new OTAInstallFragment();
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onDestroy() {
        if (otaPresenter != null) {
            otaPresenter.onDestroy();
        }
        super.onDestroy();
    }

    public abstract void afterSuccess();

    public abstract void afterFailed();

    public abstract boolean isNightMode();

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        switch (uri.getAuthority()) {
            case "back":
                finish();
                break;
            case "start":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .replace(R.id.container, otaRemindFragment).commitAllowingStateLoss();
                break;
            case "download":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .replace(R.id.container, downloadingFragment).commit();
                // The screen is swapped before the upgrade starts; progress then reaches
                // onProgress.
                otaPresenter.startUpgrade();
                break;
            case "install":
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                        .replace(R.id.container, otaInstallFragment).commit();
                //缓存安装状态
                UpgradeInfoCache.cache.put(devId, "installing");
                break;
            case "success":
                afterSuccess();
                break;
            case "failed":
                afterFailed();
                break;
            case "update_info":
                otaPresenter.checkUpgradeByUser();
                break;
            default:
                break;
        }
    }


    @Override
    public void showOTAInfo(List<UpgradeInfoBean> upgradeInfos, boolean hasNewVersion) {
        LoadingDialogs.dismissFullPageLoading();
        L.d(TAG, "showOTAInfo");
        // Resumed means the user asked for a recheck from the info screen, so it is refreshed in
        // place. Otherwise a new screen is built from the first entry only, so the list must not
        // be empty. The new screen works out its new-version flag from that entry's status instead
        // of hasNewVersion.
        if (otaInfoFragment.isResumed()) {
            otaInfoFragment.getFirmwareInfo(upgradeInfos, hasNewVersion);
        } else {
            otaInfoFragment = OTAInfoFragment.newInstance(upgradeInfos.get(0));
            fragmentManager.beginTransaction().replace(R.id.container, otaInfoFragment).commitNow();
        }

    }

    @Override
    public void onUpdating(List<UpgradeInfoBean> upgradeInfos) {
        LoadingDialogs.dismissFullPageLoading();
        for (UpgradeInfoBean bean : upgradeInfos) {
            // Status 2 marks an upgrade already under way; the first such entry picks the screen
            // and the loop stops. If none matches, the loading dialog is dismissed and no screen
            // is shown.
            if (bean.getUpgradeStatus() == 2) {
                if (UpgradeInfoCache.cache.get(devId) != null &&
                        UpgradeInfoCache.cache.get(devId).equals("installing")) {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                            .replace(R.id.container, otaInstallFragment).commitNow();
                } else {
                    fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                            .replace(R.id.container, downloadingFragment).commitNow();

                }
                break;
            }

        }

    }

    @Override
    public void onCheckInfoFailed(String code, String error) {
        LoadingDialogs.dismissFullPageLoading();
        // Code and error are joined by a colon in the toast, then the screen closes.
        ToastUtils.showToast(this, code + ":" + error);
        finish();
    }

    @Override
    public void onProgress(int type, int progress) {
        // Progress arriving while another screen is showing is dropped.
        if (downloadingFragment != null && downloadingFragment.isResumed())
            downloadingFragment.downloadProgress(type, progress);
    }

    @Override
    public void onSuccess(int type) {
        // The entry is cleared before routing, so a later visit starts the downloading screen at 0
        // and onUpdating no longer finds "installing".
        UpgradeInfoCache.cache.remove(devId);
        // The install screen is checked before the downloading screen; only a resumed one hears
        // the result.
        if (otaInstallFragment != null && otaInstallFragment.isResumed())
            otaInstallFragment.onSuccess(type);
        else if (downloadingFragment != null && downloadingFragment.isResumed())
            downloadingFragment.onSuccess(type);
    }

    @Override
    public void onFailed(int type, String code, String error) {
        UpgradeInfoCache.cache.remove(devId);
        // Here the downloading screen is checked first and gets every failure code.
        if (downloadingFragment != null && downloadingFragment.isResumed())
            downloadingFragment.onFailed(type, code, error);
        else if (otaInstallFragment != null && otaInstallFragment.isResumed()) {
            //错误码为16时仍然保持在安装界面
            if (!code.equals("16"))
                otaInstallFragment.onFailed(type, code, error);
        }
    }
}
