/*
 * Records microphone audio as 16-bit mono PCM. start() picks the first candidate sample rate whose
 * AudioRecord initializes, then a worker thread reads buffers until release() clears the volatile
 * flag. Each buffer goes to onVoice and then to onVolumeChanged with its loudness, both on that
 * worker thread. release() joins the thread before stopping and freeing the recorder, so
 * onVoiceEnd follows the last buffer. If no recorder can be made, onVoiceError gets
 * ERROR_NO_RECORDER and no thread starts.
 */
package unnamed;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records the microphone as 16-bit mono PCM on a thread of its own while the mic button is held; hands each buffer,
 * the volume and the end of the recording to its callback.
 */
public class VoiceRecorder2 {
    /**
     * Tried in this order, so 16000 is used whenever the device accepts it; getSampleRate reports
     * whichever rate was chosen.
     */
    private static final int[] SAMPLE_RATE_CANDIDATES = new int[]{16000, 11025, 22050, 44100};
    /**
     * Sent when every candidate rate fails, or at once when the microphone permission is refused.
     */
    public static final int ERROR_NO_RECORDER = 909;

    private final Callback callback;
    private AudioRecord audioRecord;
    private Thread thread;
    /**
     * Volatile so the worker sees release()'s false without a lock; it is checked once per read,
     * so stopping waits for at most one blocking read.
     */
    private volatile boolean recording;
    /**
     * Sized to the chosen rate's minimum buffer and reused for every read, so a callback that
     * keeps the array past onVoice sees it overwritten by the next read.
     */
    private byte[] buffer;
    private int sampleRate;

    public interface Callback {
        void onVoiceStart();

        void onVoice(byte[] data, int size);

        void onVoiceEnd();

        void onVoiceError(int errorCode);

        void onVolumeChanged(double value);
    }

    public VoiceRecorder2(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        audioRecord = createAudioRecord();
        if (audioRecord == null) {
            callback.onVoiceError(ERROR_NO_RECORDER);
            return;
        }
        audioRecord.startRecording();
        recording = true;
        callback.onVoiceStart();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (recording) {
                    int size = audioRecord.read(buffer, 0, buffer.length);
                    // Negative error codes and empty reads are skipped, so callbacks only ever get
                    // real audio.
                    if (size > 0) {
                        callback.onVoice(buffer, size);
                        callback.onVolumeChanged(volume(buffer, size));
                    }
                }
            }
        }, "VoiceRecorder2");
        thread.start();
    }

    /** Stops the recording, waits for the last buffer and ends the recording. */
    public void release() {
        // Calling release before start, after a failed start or a second time does nothing,
        // because audioRecord is null then.
        if (audioRecord == null) {
            return;
        }
        recording = false;
        try {
            // Joining before stop() keeps the loop from reading a stopped or released recorder.
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        callback.onVoiceEnd();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    private AudioRecord createAudioRecord() {
        for (int sampleRate : SAMPLE_RATE_CANDIDATES) {
            int sizeInBytes = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // An unsupported rate gives ERROR_BAD_VALUE; that rate is skipped and the next is
            // tried.
            if (sizeInBytes == AudioRecord.ERROR_BAD_VALUE) {
                continue;
            }
            try {
                AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, sizeInBytes);
                if (record.getState() == AudioRecord.STATE_INITIALIZED) {
                    buffer = new byte[sizeInBytes];
                    this.sampleRate = sampleRate;
                    return record;
                }
                // A recorder can be constructed yet stay uninitialized; releasing it before the
                // next try frees the microphone.
                record.release();
            } catch (SecurityException e) {
                // A missing record permission would fail for every rate, so the search stops here.
                return null;
            }
        }
        return null;
    }

    /** The buffer's loudness in dB (16-bit little-endian samples). */
    private static double volume(byte[] data, int size) {
        double sum = 0;
        for (int i = 0; i + 1 < size; i += 2) {
            // The low byte is masked and the high byte keeps its sign, which gives the
            // little-endian signed sample; an odd trailing byte is ignored.
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            // The square always fits an int: the largest, (-32768)², is 2^30.
            sum += sample * sample;
        }
        // max(1, …) prevents division by zero when fewer than two bytes were read.
        double mean = sum / Math.max(1, size / 2);
        // Power in dB relative to 1: samples all at 1000 give a mean of 1e6, which is 60 dB;
        // silence gives 0.
        return mean > 0 ? 10 * Math.log10(mean) : 0;
    }
}
