/*
 * Keeps one ringtone and one vibration flag in static state shared by all callers. Each start
 * first stops whatever is running, so one sound plays at a time. Every method is synchronized on
 * the class, so start, stop and isPlaying do not interleave.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * Plays a sound (the doorbell's ring: the phone's ringtone), looping and vibrating if asked, until stopped.
 */
public class MediaHelper {
    private static Ringtone sRingtone;
    private static boolean sVibrating;

    public static synchronized void startMedia(Context context, boolean loop, boolean vibrate, MediaType type) {
        // Stops any earlier sound first, so the static reference is not overwritten while it is
        // still playing.
        stopMedia(context);
        sRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        // getRingtone may return null; then only the vibration can run.
        if (sRingtone != null) {
            sRingtone.setLooping(loop);
            sRingtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            sRingtone.play();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern waits 0 ms, vibrates 800 ms and pauses 800 ms; repeat index 0 loops from
            // the start, and -1 plays it once.
            vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 800, 800}, loop ? 0 : -1));
            sVibrating = true;
        }
    }

    public static synchronized void stopMedia(Context context) {
        if (sRingtone != null) {
            sRingtone.stop();
            sRingtone = null;
        }
        if (sVibrating) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
            sVibrating = false;
        }
    }

    public static synchronized boolean isPlaying() {
        // True while either output is marked active; a one-shot vibration or a ringtone that has
        // finished still counts until stopMedia clears them, since nothing else resets either.
        return sRingtone != null || sVibrating;
    }
}
