/*
 * Records speech, collects the PCM chunks in memory, and sends them as a WAV file to the home
 * SDK's speech service to get text for the current chat message. startListening builds a recorder
 * whose callback appends each chunk to audioBuffer and, when the voice ends, runs recognition.
 * Recognition wraps the buffer in a 44-byte header, uploads it with the current home id, and
 * reports through the parent's resultSuccess or resultError. audioBuffer is shared between the
 * recorder callback and the upload callbacks and is reset to empty after each server reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.speech.R;

import org.json.JSONObject;

public class VoiceChatModel extends AbstractChatModel {

    private static final String TAG = "TuyaChatModel";

    /**
     * Set by startListening and cleared by releaseRecorder; onVoiceStart and recognition read its
     * sample rate, so it must still exist when the voice ends.
     */
    private VoiceRecorder2 recorder;

    /**
     * Starts empty rather than null, and is replaced with a new array instead of being grown in
     * place.
     */
    byte[] audioBuffer = new byte[0];

    public VoiceChatModel(Context context, SafeHandler handler) {
        super(context, handler);
        // Reports 9210 with no payload as soon as the model is built.
        initPlatform();
    }

    public void logSampleRate(int sampleRate) {
        L.d(TAG, "sampleRate:" + sampleRate);
    }

    /**
     * Allocates an array of the old length plus size, then copies in the old bytes followed by the
     * first size bytes of buffer; for example, 640 buffered bytes plus a 320-byte chunk give 960.
     * If a copy throws, the exception is printed and the merged array still replaces the buffer,
     * with its unfilled bytes left at zero.
     */
    public void appendAudio(byte[] buffer, int size) {
        L.d(TAG, "recognize size:" + buffer.length + "::" + size + ":::::" + audioBuffer.length);
        byte[] mergedBytes = new byte[audioBuffer.length + size];
        try {
            if (audioBuffer.length > 0)
                System.arraycopy(audioBuffer, 0, mergedBytes,
                    0, audioBuffer.length);
            System.arraycopy(buffer, 0, mergedBytes,
                audioBuffer.length, size);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        audioBuffer = mergedBytes;
    }

    /**
     * 添加wav头字节
     *
     * @param pcmAudioByteArray  原始音频字节
     * @param pcmAudioByteCount  原始音频字节大小
     * @param fileSize           音频数据大小+36
     * @param longSampleRate     采样率
     * @param channels           声道数
     * @param totalAudioLen      每秒字节数
     * @return 添加wav头后的字节数组
     */
    private byte[] buildWavFile(byte[] pcmAudioByteArray, long pcmAudioByteCount, long fileSize, long longSampleRate, int channels, long totalAudioLen) {
        // Output is the PCM bytes placed after a 44-byte little-endian header. fileSize goes at
        // offset 4, the sample rate at 24, the value named totalAudioLen fills the byte-rate slot
        // at 28, and pcmAudioByteCount is the data size at 40. Bits per sample is fixed at 16 and
        // block align is channels times 2. For 32000 bytes of mono audio at 16000 Hz, the caller
        // passes fileSize 32036, written as 0x24 0x7D 0 0, and a byte rate of 32000.
        byte[] wavFileByteArray = new byte[pcmAudioByteArray.length + 44];
        wavFileByteArray[0] = 'R'; // RIFF
        wavFileByteArray[1] = 'I';
        wavFileByteArray[2] = 'F';
        wavFileByteArray[3] = 'F';
        wavFileByteArray[4] = (byte) (fileSize & 0xff);//数据大小
        wavFileByteArray[5] = (byte) ((fileSize >> 8) & 0xff);
        wavFileByteArray[6] = (byte) ((fileSize >> 16) & 0xff);
        wavFileByteArray[7] = (byte) ((fileSize >> 24) & 0xff);
        wavFileByteArray[8] = 'W'; // WAVE
        wavFileByteArray[9] = 'A';
        wavFileByteArray[10] = 'V';
        wavFileByteArray[11] = 'E';
        wavFileByteArray[12] = 'f'; // 'fmt ' chunk
        wavFileByteArray[13] = 'm';
        wavFileByteArray[14] = 't';
        wavFileByteArray[15] = ' ';
        wavFileByteArray[16] = 16; // 4 bytes: size of 'fmt ' chunk
        wavFileByteArray[17] = 0;
        wavFileByteArray[18] = 0;
        wavFileByteArray[19] = 0;
        wavFileByteArray[20] = 1; // format = 1
        wavFileByteArray[21] = 0;
        // Only the low byte of channels is written; the high byte stays 0.
        wavFileByteArray[22] = (byte)channels;
        wavFileByteArray[23] = 0;
        wavFileByteArray[24] = (byte) (longSampleRate & 0xff);
        wavFileByteArray[25] = (byte) ((longSampleRate >> 8) & 0xff);
        wavFileByteArray[26] = (byte) ((longSampleRate >> 16) & 0xff);
        wavFileByteArray[27] = (byte) ((longSampleRate >> 24) & 0xff);
        wavFileByteArray[28] = (byte) (totalAudioLen & 0xff);
        wavFileByteArray[29] = (byte) ((totalAudioLen >> 8) & 0xff);
        wavFileByteArray[30] = (byte) ((totalAudioLen >> 16) & 0xff);
        wavFileByteArray[31] = (byte) ((totalAudioLen >> 24) & 0xff);
        wavFileByteArray[32] = (byte) (channels * 16 / 8); // block align
        wavFileByteArray[33] = 0;
        wavFileByteArray[34] = 16; // bits per sample
        wavFileByteArray[35] = 0;
        wavFileByteArray[36] = 'd';
        wavFileByteArray[37] = 'a';
        wavFileByteArray[38] = 't';
        wavFileByteArray[39] = 'a';
        wavFileByteArray[40] = (byte) (pcmAudioByteCount & 0xff);
        wavFileByteArray[41] = (byte) ((pcmAudioByteCount >> 8) & 0xff);
        wavFileByteArray[42] = (byte) ((pcmAudioByteCount >> 16) & 0xff);
        wavFileByteArray[43] = (byte) ((pcmAudioByteCount >> 24) & 0xff);
        System.arraycopy(pcmAudioByteArray, 0, wavFileByteArray, 44, pcmAudioByteArray.length);
        return wavFileByteArray;
    }

    public void recognizeRecordedAudio() {
        // With no audio buffered, the parent gets an error with the voice_time_error text and no
        // request is sent.
        if (audioBuffer == null || audioBuffer.length == 0) {
            resultError(9216, "9216", mContext.getString(R.string.voice_time_error));
            return;
        }
        convertAudioToText();
    }

    public void finishRecognizing() {
        L.d(TAG, "finishRecognizing finishRecognizing...");
    }

    private void convertAudioToText() {
        long homeId = FamilyHelper.getInstance().getCurrentHomeId();
        try {
            // Builds a mono 16-bit header: the data size is the buffer length, the RIFF size adds
            // 36 for the header bytes after the first 8, and the byte rate is the sample rate
            // times 2. A null recorder or any other failure here lands in the catch below, which
            // only prints it, so no result or error is reported.
            byte[] wavAudioByteArray = buildWavFile(audioBuffer, audioBuffer.length, audioBuffer.length + 36, recorder.getSampleRate(), 1, 16 * recorder.getSampleRate() * 1 / 8);
            TuyaHomeSdk.getSpeechInstance().convertToTextWithAudioData(wavAudioByteArray, recorder.getSampleRate() + "", "wav", homeId, new ITuyaResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    String speechResult = (String) result;
                    //语音识别成功
                    L.d(TAG, "recoginzeFinal:::" + speechResult);
                    // Cleared before parsing, so the next utterance starts from empty whatever the
                    // reply holds.
                    audioBuffer = new byte[0];
                    try {
                        JSONObject jsonObject = new JSONObject((String) result);
                        String resultText = jsonObject.getString("asrText");
                        // An empty asrText, a missing field, bad JSON, or no current message all
                        // end in the 9216 error.
                        if (!TextUtils.isEmpty(resultText) && mCurMessageBean != null) {
                            mCurMessageBean.setText(resultText);
                            resultSuccess(9212, mCurMessageBean);
                        } else {
                            resultError(9216, "9216", mContext.getString(R.string.voice_time_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultError(9216, "9216", mContext.getString(R.string.voice_time_error));
                    }
                }

                @Override
                public void onError(String code, String error) {
                    L.d(TAG, "recoginzeFinal:::error:" + error);
                    resultError(9216, code + "", error);
                    // The buffer is also cleared on a server error, so the failed audio is not
                    // resent with the next utterance.
                    audioBuffer = new byte[0];
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void initPlatform() {
        resultSuccess(9210, null);
    }


    @Override
    protected int startListening() {
        // Builds a fresh recorder on each call, wired to recorderCallback; the return value is
        // always 0.
        recorder = new VoiceRecorder2(recorderCallback);
        recorder.start();
        return 0;
    }

    @Override
    public void stopListen() {
        L.d(TAG, "stopListen");
        // The parent stops first, then the recorder is released; releaseRecorder is null-safe, so
        // a later onDestroy does nothing more to it.
        super.stopListen();
        releaseRecorder();
    }


    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseRecorder();
    }

    private final VoiceRecorder2.Callback recorderCallback
        = new VoiceRecorder2.Callback() {

        @Override
        public void onVoiceStart() {
            L.d(TAG,"VoiceRecorder onVoiceStart");
            logSampleRate(recorder.getSampleRate());
        }

        @Override
        public void onVoice(byte[] data, int size) {
            L.d(TAG, "VoiceRecorder onVoice");
            appendAudio(data,size);
        }

        @Override
        public void onVoiceEnd() {
            L.d(TAG,"VoiceRecorder onVoiceEnd");
            recognizeRecordedAudio();
            finishRecognizing();
        }

        @Override
        public void onVoiceError(int errorCode) {
            L.d(TAG,"VoiceRecorder onVoiceError");
            // Recorder error 909 maps to the 9302 result with the voice_nopermissions_contentaz
            // text; every other code becomes 9216 with voice_time_error.
            if (errorCode == 909) {
                resultError(9302,"9302", mContext.getString(R.string.voice_nopermissions_contentaz));
            }else{
                resultError(9216,"9216", mContext.getString(R.string.voice_time_error));
            }
        }

        @Override
        public void onVolumeChanged(double value) {
            double v = value - 34.0;
            if (v > 0) {
                // no volume feedback
            }
        }
    };

}
