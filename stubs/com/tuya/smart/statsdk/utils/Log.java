// Stand-in for the Tuya statistics SDK's log interface: written from its callers in this app.
package com.tuya.smart.statsdk.utils;

public interface Log {
    void d(String tag, String message);
}
