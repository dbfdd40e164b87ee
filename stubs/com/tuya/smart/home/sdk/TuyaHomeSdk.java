// Stand-in for the Tuya SDK's TuyaHomeSdk entry point: written from its callers in this app; backed by the in-memory cloud.
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.push.TuyaPushManager;
import com.tuya.smart.android.user.TuyaUserManager;

public class TuyaHomeSdk {
    private static final TuyaUserManager USER = new TuyaUserManager();

    public static void init(Application application) {
        TuyaSmartNetWork.mAppContext = application;
        TuyaSmartNetWork.mAppId = application.getPackageName();
    }

    public static TuyaUserManager getUserInstance() {
        return USER;
    }

    private static final TuyaPushManager PUSH = new TuyaPushManager();

    public static TuyaPushManager getPushInstance() {
        return PUSH;
    }

    private static final TuyaMemberManager MEMBER = new TuyaMemberManager();

    public static TuyaMemberManager getMemberInstance() {
        return MEMBER;
    }

    private static final com.tuya.smart.android.message.TuyaMessageManager MESSAGE =
            new com.tuya.smart.android.message.TuyaMessageManager();

    public static com.tuya.smart.android.message.TuyaMessageManager getMessageInstance() {
        return MESSAGE;
    }
}
