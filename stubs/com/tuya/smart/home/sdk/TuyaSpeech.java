// Stand-in for the Tuya SDK's speech manager (TuyaHomeSdk.getSpeechInstance): written from its callers in this app.
// Both calls go to the cloud stand-in's speech part; the answers arrive later on the main looper.
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.VoiceCommandBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TuyaSpeech {

    /** Runs a spoken command for the home; answers the reply text and whether the session stays open. */
    public void executeCommandWithSpeechText(String text, long homeId, final ITuyaDataCallback<VoiceCommandBean> callback) {
        CloudCall.send("tuya.m.voice.command.execute", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(CloudCall.bean(answer, VoiceCommandBean.class));
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "text", text, "homeId", homeId);
    }

    /** Recognises the audio (format "wav"); answers the JSON string {"asrText": ...}. */
    public void convertToTextWithAudioData(byte[] audio, String rate, String format, long homeId,
                                           final ITuyaResultCallback callback) {
        CloudCall.send("tuya.m.voice.audio.recognize", new CloudCall.Answer() {
            @Override
            public void success(Object answer) {
                callback.onSuccess(answer);
            }

            @Override
            public void error(String code, String message) {
                callback.onError(code, message);
            }
        }, "audio", audio, "rate", rate, "format", format, "homeId", homeId);
    }
}
