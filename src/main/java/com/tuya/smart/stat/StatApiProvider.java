/*
 * Supplies the statistics SDK's ApiProvider callbacks from the host app: device ID, wall-clock
 * time, a database key derived from the network app ID, the debug flag and debug logging. Log
 * uploads and teardown both go to one RealTimeLogBusiness instance kept for the provider's
 * lifetime.
 */
package com.tuya.smart.stat;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statsdk.ApiProvider;
import com.tuya.smart.statsdk.utils.Log;

import unnamed.DebugFlags;
import unnamed.RealTimeLogBusiness;

public class StatApiProvider implements ApiProvider {
    /**
     * Shared by reportLog and onDestroy, so both act on the same upload business object.
     */
    private RealTimeLogBusiness mStatBusiness = new RealTimeLogBusiness();

    @Override
    public String getDeviceId() {
        return PhoneUtil.getDeviceID(TuyaSdk.getApplication());
    }

    @Override
    public Long getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    @Override
    public String getDBKey() {
        return PreferencesUtil.getGlobalPrefrencesKey(TuyaSmartNetWork.mAppId);
    }

    @Override
    public BusinessResult<Boolean> reportLog(String metaDataPath) {
        return mStatBusiness.uploadRealTimeLog(metaDataPath);
    }

    @Override
    public void onDestroy() {
        mStatBusiness.onDestroy();
    }

    @Override
    public boolean isEvnDebug() {
        return DebugFlags.isDebug;
    }

    @Override
    public Log getLog() {
        return new Log() {
            @Override
            public void d(String tag, String message) {
                L.d(tag, message);
            }
        };
    }
}
