// Stand-in for the Tuya SDK's ITuyaActivator: written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
