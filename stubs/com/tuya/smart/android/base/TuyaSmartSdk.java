// Stand-in for the Tuya SDK's TuyaSmartSdk: written from its callers in this app; one greenrobot EventBus per application.
package com.tuya.smart.android.base;

import android.content.Context;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import de.greenrobot.event.EventBus;

public class TuyaSmartSdk {
    private static EventBus eventBus;
    private static Context busOwner;

    public static synchronized EventBus getEventBus() {
        if (eventBus == null || busOwner != TuyaSmartNetWork.mAppContext) {
            eventBus = new EventBus();
            busOwner = TuyaSmartNetWork.mAppContext;
        }
        return eventBus;
    }
}
