// Stand-in for the Tuya SDK's TimeStampManager: written from its callers in this app (the current time in seconds).
package com.tuya.smart.android.network.util;

public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
