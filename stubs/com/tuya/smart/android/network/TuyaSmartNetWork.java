// Stand-in for the Tuya SDK's network settings: written from its callers in this app; set by TuyaHomeSdk.init.
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {
    public static String mAppId;
    public static Context mAppContext;
    public static String mSdkVersion = "stand-in";

    private static okhttp3.OkHttpClient okHttpClient;

    /** The SDK's HTTP client; requests to the cloud's storage are answered by the in-memory cloud. */
    public static synchronized okhttp3.OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new okhttp3.OkHttpClient.Builder()
                    .addInterceptor(com.tuya.smart.android.network.cloud.WebCloud::storage)
                    .addInterceptor(com.tuya.smart.android.network.cloud.SpeechCloud::asr)
                    .build();
        }
        return okHttpClient;
    }
}
