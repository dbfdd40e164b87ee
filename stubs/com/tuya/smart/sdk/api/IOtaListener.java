// Stand-in for the Tuya SDK's IOtaListener (a firmware upgrade's progress): written from its callers in this app.
package com.tuya.smart.sdk.api;

public interface IOtaListener {
    void onSuccess(int otaType);

    void onFailure(int otaType, String code, String error);

    void onProgress(int otaType, int progress);
}
