/*
 * Has six callbacks: two deliver the upgrade info list, one reports a failed info check, and three
 * report progress, success or failure, each keyed by an int type.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

/**
 * The firmware update page as its presenter (FirmwareUpgradePresenter) sees it.
 */
public interface IOTANewCallback {

    interface IOTANewView {
        void showOTAInfo(List<UpgradeInfoBean> upgradeInfos, boolean hasNewVersion);

        void onUpdating(List<UpgradeInfoBean> upgradeInfos);

        void onCheckInfoFailed(String code, String error);

        void onProgress(int type, int progress);

        void onSuccess(int type);

        void onFailed(int type, String code, String error);
    }
}
