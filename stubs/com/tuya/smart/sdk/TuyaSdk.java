// Stand-in for the Tuya SDK's TuyaSdk: written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.cloud.TuyaCloud;
import com.tuya.smart.android.user.bean.User;

import de.greenrobot.event.EventBus;

public class TuyaSdk {
    /** The application given to TuyaHomeSdk.init. */
    public static Application getApplication() {
        return (Application) TuyaSmartNetWork.mAppContext;
    }

    public static EventBus getEventBus() {
        return TuyaSmartSdk.getEventBus();
    }

    /** False when nobody is logged in or the user's country code is 86 (China); true otherwise. */
    public static boolean isForeginAccount() {
        User user = TuyaCloud.get().getUser();
        return user != null && !"86".equals(user.getPhoneCode());
    }
}
