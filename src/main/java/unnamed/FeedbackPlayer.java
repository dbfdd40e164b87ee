/*
 * Plays tap feedback by vibration, sound or both. The feedback type and two stored on/off
 * preferences decide which.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

/**
 * 声音震动播放器
 */

public class FeedbackPlayer {


    /**
     * Created and prepared on the first sound, then reused by later calls until release.
     */
    MediaPlayer mediaPlayer;

    public void playFeedback(int feedbackType) {
        //震动
        if (AppPreferences.getBoolean("setting_shake_state", false)) {
            // Types 1 and 3 vibrate, types 2 and 3 play the sound, and any other type does
            // neither.
            if (feedbackType == 1 || feedbackType == 3) {
                Vibrator vibrator = (Vibrator) ServiceLocator.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 10 ms and then vibrates for 400 ms. The -1 disables repeating.
                vibrator.vibrate(new long[]{10, 400}, -1);
            }
        }
        //声音
        if (AppPreferences.getBoolean("setting_voice_state", false)) {
            if (feedbackType == 2 || feedbackType == 3) {
                try {
                    // The asset is opened, bound and prepared only once. Later calls just start
                    // the existing player.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setVolume(1.0f, 1.0f);
                        // 打开指定音频文件
                        AssetFileDescriptor fileDescriptor = ServiceLocator.getContext().getAssets().openFd("dp_sound.mp3");
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
                        mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                                fileDescriptor.getLength());
                        mediaPlayer.prepare();
                        fileDescriptor.close();
                    }
                    // Any failure while setting up or starting playback is swallowed, so the sound
                    // is simply skipped.
                    mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Frees the player's resources if one was created.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }


}
