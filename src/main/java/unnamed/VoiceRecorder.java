package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 16-bit mono PCM at 16 kHz on a thread of its own, from start() to stop(); hands each
 * buffer and the end of the recording to its listener. It can record again after stop().
 */
public class VoiceRecorder {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;

    private final VoiceRecorderListener listener;
    private AudioRecord audioRecord;
    private Thread thread;
    private volatile boolean recording;

    public interface VoiceRecorderListener {
        void onVoiceStart();

        void onVoiceData(byte[] audioData, int length);

        void onVoiceEnd();

        void onVoiceError();
    }

    public VoiceRecorder(VoiceRecorderListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Minimum buffer for 16 kHz, 16-bit mono; the read buffer is the same size. An error value
        // here makes the constructor below throw.
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
        } catch (RuntimeException e) {
            audioRecord = null;
        }
        if (audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord = null;
            listener.onVoiceError();
            return;
        }
        // One buffer is reused for every read; listeners must use the data before onVoiceData
        // returns.
        final byte[] buffer = new byte[size];
        audioRecord.startRecording();
        recording = true;
        listener.onVoiceStart();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // recording is volatile, so stop() on another thread ends this loop after the
                // current read.
                while (recording) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        listener.onVoiceData(buffer, read);
                    }
                }
            }
        }, "VoiceRecorder");
        thread.start();
    }

    /** Stops the recording, waits for the last buffer and ends the recording. */
    public void stop() {
        if (audioRecord == null) {
            return;
        }
        // Cleared before join, so the loop exits; the record is stopped and released only after
        // the thread ends, so read never meets a released record.
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        listener.onVoiceEnd();
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }

    public int getChannelCount() {
        return CHANNELS;
    }
}
