// Stand-in for the Tuya statistics SDK's ApiProvider: written from its implementation in this app (StatApiProvider).
package com.tuya.smart.statsdk;

import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.statsdk.utils.Log;

public interface ApiProvider {
    String getDeviceId();

    Long getCurrentTimeStamp();

    String getDBKey();

    BusinessResult<Boolean> reportLog(String data);

    void onDestroy();

    boolean isEvnDebug();

    Log getLog();
}
