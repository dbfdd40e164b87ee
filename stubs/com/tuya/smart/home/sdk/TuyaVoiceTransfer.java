// Stand-in for the Tuya SDK's voice push channel (TuyaHomeSdk.getVoiceTransferInstance): written from its callers in
// this app. Subscribers get the replies that the cloud stand-in pushes for uploaded speech, on the main looper.
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.network.cloud.SpeechCloud;
import com.tuya.smart.home.sdk.callback.ITuyaVoiceTransfer;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaVoiceTransfer implements ITuyaVoiceTransfer {
    private final List<ITuyaGetBeanCallback> subscribed = new ArrayList<>();
    private boolean connected;

    @Override
    public void onConnect() {
        connected = true;
    }

    @Override
    public void subscribeServer(ITuyaGetBeanCallback callback) {
        if (connected) {
            subscribed.add(callback);
            SpeechCloud.get().subscribe(callback);
        }
    }

    @Override
    public void unSubscribeServer(ITuyaGetBeanCallback callback) {
        subscribed.remove(callback);
        SpeechCloud.get().unsubscribe(callback);
    }

    @Override
    public void onDestroy() {
        for (ITuyaGetBeanCallback callback : subscribed) {
            SpeechCloud.get().unsubscribe(callback);
        }
        subscribed.clear();
        connected = false;
    }
}
