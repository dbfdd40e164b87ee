/*
 * Sends a WAV file as the raw body of a POST to the speech recognition endpoint, with the home id
 * in the query, over the SDK's shared OkHttp client; the single instance holds no state.
 */
package unnamed;

import com.tuya.smart.android.network.TuyaSmartNetWork;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads a WAV recording to the cloud's speech recognition for a home; the answer is {"asrText": ...}.
 */
public class AudioUploader {
    private static final String ASR_URL = "https://asr.cloud.tuya.com/v1/asr";
    private static final AudioUploader INSTANCE = new AudioUploader();

    public static AudioUploader getInstance() {
        return INSTANCE;
    }

    public void upload(String homeId, File wavFile, Callback callback) {
        Request request = new Request.Builder()
                .url(ASR_URL + "?homeId=" + homeId)
                .post(RequestBody.create(MediaType.parse("audio/wav"), wavFile))
                .build();
        // Asynchronous: the answer or failure is delivered to the callback by OkHttp, not returned
        // here.
        TuyaSmartNetWork.getOkHttpClient().newCall(request).enqueue(callback);
    }
}
