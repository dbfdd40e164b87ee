// Stand-in for the Tuya SDK's ITuyaVoiceTransfer (the voice push channel): written from its callers in this app.
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public interface ITuyaVoiceTransfer {
    void onConnect();

    void subscribeServer(ITuyaGetBeanCallback callback);

    void unSubscribeServer(ITuyaGetBeanCallback callback);

    void onDestroy();
}
