// Stand-in for the Tuya IPC utils' AudioUtils: written from its callers in this app; sets the phone's audio mode.
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtils {

    /** A call's audio (speaker) while talking to a camera. */
    public static void getModel(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    public static void changeToNomal(Context context) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
    }
}
