/*
 * Records speech to a PCM cache file, converts it to WAV, uploads it and reports each stage to the
 * handler under numbered codes, while also receiving spoken replies from the SDK voice transfer
 * channel. initialize connects and subscribes to voiceTransfer, builds the VoiceRecorder with
 * recorderListener and recreates both cache files. startListen opens a fresh PCM stream and starts
 * the recorder; the listener then reports start as 1, appends data, and on voice end reports 2,
 * closes and converts the file on an executor and uploads it, reporting asrText as 4 or an error
 * as 5. Replies arriving through onResult report keepSession as 8, then either the reply text as 6
 * or an error as 7.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaVoiceTransfer;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.SpeechTTSBean;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.AsrBean;
import com.tuya.smart.speech.bean.AsrMsgResultBean;
import com.tuya.smart.speech.model.ITuyaChatModel;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TuyaVoiceChatModel extends BaseModel implements ITuyaGetBeanCallback, ITuyaChatModel {
    private final String TAG = "TuyaChatModel";
    private SpeechBusiness business;
    private VoiceRecorder recorder;
    /**
     * The same two files are reused for every session in this model instance.
     */
    private File pcmFile, wavFile;
    private FileOutputStream pcmStream;
    private BufferedOutputStream pcmBufferedStream;
    private ITuyaVoiceTransfer voiceTransfer;

    public TuyaVoiceChatModel(Context context, SafeHandler handler) {
        super(context, handler);
        initialize();
    }

    /**
     * Protected, so a subclass can override the setup; the recorder is built after
     * recorderListener is initialized, since field initializers run before the constructor body
     * calls this method.
     */
    protected void initialize() {
        business = new SpeechBusiness();
        voiceTransfer = TuyaHomeSdk.getVoiceTransferInstance();
        voiceTransfer.onConnect();
        // Subscribing this model makes the transfer channel deliver replies to onResult.
        voiceTransfer.subscribeServer(this);
        recorder = new VoiceRecorder(recorderListener);
        createAudioFiles();
    }

    private void createAudioFiles() {
        // createCacheFile deletes any existing file first, so each model instance starts with
        // empty files; it returns null if creation fails.
        pcmFile = createCacheFile("test_16000" + ".pcm");
        wavFile = createCacheFile("test_16000" + ".wav");
    }

    @Override
    public void onDestroy() {
        // The model unsubscribes from the transfer channel before destroying it.
        business.onDestroy();
        if (voiceTransfer != null) {
            voiceTransfer.unSubscribeServer(this);
            voiceTransfer.onDestroy();
        }
    }

    private final VoiceRecorder.VoiceRecorderListener recorderListener = new VoiceRecorder.VoiceRecorderListener() {

        @Override
        public void onVoiceStart() {
            L.d(TAG, "VoiceRecorder onVoiceStart");
            notifyRecordStart(recorder.getSampleRate());
        }

        @Override
        public void onVoiceData(byte[] audioData, int length) {
            writeAudio(audioData, length);
        }

        @Override
        public void onVoiceEnd() {
            L.d(TAG, "VoiceRecorder onVoiceEnd");
            finishRecording();
        }

        @Override
        public void onVoiceError() {
            L.d(TAG, "VoiceRecorder onVoiceError");
            // Recorder errors use code 5 with "400" as both error code and message, the same
            // values as upload failures.
            resultError(5, "400", "400");
        }
    };

    @Override
    public void startListen() {
        try {
            // append=false truncates the file, so each session overwrites the previous recording.
            pcmStream = new FileOutputStream(pcmFile.getAbsoluteFile(), false);
            pcmBufferedStream = new BufferedOutputStream(pcmStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (recorder != null) {
            recorder.start();
            L.d(TAG, "startListen");
        }
    }

    private void notifyRecordStart(int sampleRate) {
        resultSuccess(1, null);

    }

    private void writeAudio(byte[] audioData, int length) {
        // Data is written only while both streams are set; once finishRecording's background task
        // clears them, further data is dropped.
        if (pcmStream != null && pcmBufferedStream != null) {
            try {
                pcmStream.write(audioData, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    // Closes the PCM file, converts it to WAV and uploads it for recognition.
    private void finishRecording() {
        if (pcmStream != null && pcmBufferedStream != null) {
            // Code 2 is reported at once on the calling thread, before the close, conversion and
            // upload run on the executor.
            resultSuccess(2, null);
            L.d(TAG, "endRecognize");
            L.d(TAG, "resultSuccess(WHAT_RECORD_END");

            TuyaExecutor.getInstance().getTuyaExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    L.d(TAG, "getTuyaExecutorService");
                    try {
                        pcmStream.close();
                        pcmBufferedStream.flush();
                        pcmBufferedStream.close();

                        // Clearing the fields marks the session finished, so writeAudio and
                        // finishRecording skip until startListen opens new streams.
                        pcmStream = null;
                        pcmBufferedStream = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Conversion uses the recorder's own sample rate and channel count.
                    AudioConverter.convert(recorder.getSampleRate(), recorder.getChannelCount(), pcmFile.getAbsolutePath(), wavFile.getAbsolutePath());


                    long currentHomeId = FamilyHelper.getInstance().getCurrentHomeId();
                    // The home id is sent as a decimal string, for example 12345 becomes "12345".
                    AudioUploader.getInstance().upload(currentHomeId + "", wavFile, new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            resultError(5, "400", "400");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The body is read once as a string and parsed as an AsrBean; a null
                            // parse or an empty asrText gives error 5 instead of code 4.
                            String responseBody = response.body().string();
                            AsrBean asrBean = JSON.parseObject(responseBody, AsrBean.class);

                            L.d(TAG, response.toString());
                            L.d(TAG, responseBody);

                            if (asrBean != null && !TextUtils.isEmpty(asrBean.getAsrText())) {
                                resultSuccess(4, asrBean.getAsrText());
                            } else {
                                resultError(5, "400", "400");
                            }
                        }
                    });

                }
            });

        }
    }

    // Recreates an empty file in the cache's AudioRecord folder.
    private File createCacheFile(String fileName) {
        String filePath = mContext.getCacheDir() + "/AudioRecord/";
        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        String fullPath = filePath + fileName;
        File file = new File(fullPath);
        // Either branch leaves a new empty file at the path; any IOException from createNewFile
        // makes the method return null.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    @Override
    public void stopListen() {
        // Only the recorder is stopped; closing and uploading the file happen when the listener's
        // onVoiceEnd fires.
        if (recorder != null) {
            recorder.stop();
            L.d(TAG, "stopListen");
        }
    }

    @Override
    public void onResult(Object result) {
        // The cast expects the transfer channel to deliver a SpeechTTSBean.
        SpeechTTSBean speechTTSBean = (SpeechTTSBean) result;
        handleSpeechResult(speechTTSBean);
    }

    public void handleSpeechResult(SpeechTTSBean speechTTSBean) {
        AppLogger.info(TAG, "onResult: " + JSON.toJSONString(speechTTSBean));
        if (speechTTSBean != null) {
            // keepSession is reported as 8 before the reply text, so the receiver learns the
            // session state first.
            resultSuccess(8, speechTTSBean.isKeepSession());
            String requestBody = speechTTSBean.getRequestBody();
            AppLogger.info(TAG, "onResult: requestBody : " + requestBody);
            AsrMsgResultBean asrMsgResultBean = JSON.parseObject(requestBody, AsrMsgResultBean.class);
            // Any missing level among request, request, tts and text, or an empty text, leads to
            // error 7 with the localized voice_time_error message.
            if (asrMsgResultBean != null && asrMsgResultBean.getRequest() != null && asrMsgResultBean.getRequest().getTts() != null && !TextUtils.isEmpty(asrMsgResultBean.getRequest().getTts().getText())) {
                String text =  asrMsgResultBean.getRequest().getTts().getText();

                AppLogger.info(TAG, "onResult: text : " + text);
                resultSuccess(6, text);
            } else {
                resultError(7, "7", mContext.getString( R.string.voice_time_error));
            }
        } else {
            // With no bean, the session is reported as not kept before the same error 7 is sent.
            resultSuccess(8, false);
            resultError(7, "7", mContext.getString( R.string.voice_time_error));
        }
    }

    /**
     * Deprecated and empty; text from this model reaches the handler through the upload and
     * onResult paths instead.
     */
    @Override
    @Deprecated
    public void requestExecute(String content) {

    }


}
