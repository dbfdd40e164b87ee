/*
 * Copies a raw 16-bit PCM file behind a 44-byte WAV header built from the file's length, sample
 * rate and channel count. writeInt stores every header number little-endian. Failures are logged,
 * not thrown.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a 16-bit PCM recording into a WAV file: the 44-byte RIFF header, then the samples.
 */
public class AudioConverter {

    public static void convert(int sampleRate, int channels, String pcmPath, String wavPath) {
        try (FileInputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(wavPath)) {
            long dataLength = in.getChannel().size();
            // Bytes per sample frame: mono gives 2, stereo 4.
            int blockAlign = channels * 16 / 8;
            byte[] header = new byte[44];
            writeText(header, 0, "RIFF");
            // The RIFF size counts everything after its own 8 bytes: the data plus the remaining
            // 36 header bytes.
            writeInt(header, 4, dataLength + 36);
            writeText(header, 8, "WAVE");
            writeText(header, 12, "fmt ");
            writeInt(header, 16, 16);
            // Format 1 means uncompressed PCM.
            header[20] = 1;
            header[22] = (byte) channels;
            writeInt(header, 24, sampleRate);
            // Byte rate, e.g. 16000 Hz stereo gives 16000 × 4 = 64000.
            writeInt(header, 28, (long) sampleRate * blockAlign);
            header[32] = (byte) blockAlign;
            header[34] = 16;
            writeText(header, 36, "data");
            writeInt(header, 40, dataLength);
            out.write(header);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The caller is not told of the failure; the WAV file may be missing or cut short.
            AppLogger.error("AudioConverter", "convert failed", e);
        }
    }

    private static void writeText(byte[] header, int offset, String text) {
        for (int i = 0; i < 4; i++) {
            header[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] header, int offset, long value) {
        for (int i = 0; i < 4; i++) {
            header[offset + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }
}
