/*
 * Supplies a timeout of 130, or 140 when the device lacks speech support; the delay is static, so
 * once any instance finds no support, every instance reports 140.
 */
package unnamed;

import android.content.Context;

public class SpeechTimeProvider {
    private static volatile int speechDelay = 10;

    public SpeechTimeProvider(Context context) {
        if (!DeviceCapabilities.getInstance(context).isSupportSpeech()) {
            synchronized (this) {
                speechDelay = 20;
            }
        }
    }

    public int getTimeout() {
        return speechDelay + 60 + 20 + 40;
    }
}
