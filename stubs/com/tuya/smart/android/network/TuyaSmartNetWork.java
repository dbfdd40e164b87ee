// Stand-in for the Tuya SDK's network settings: written from its callers in this app; set by TuyaHomeSdk.init.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static String mAppId;
    public static Context mAppContext;
    public static String mSdkVersion = "stand-in";
}
