// Stand-in for the Tuya IPC utils' IPCCameraUtils: written from its callers in this app.
package com.tuya.smart.camera.utils;

import com.tuya.smart.sdk.TuyaSdk;

import java.io.File;

/** Where a camera's local captures go: one folder for videos and one for snapshots per camera (the local album reads them). */
public class IPCCameraUtils {

    public static String recordPath(String devId) {
        return folder("Camera/Video/" + devId);
    }

    public static String recordSnapshotPath(String devId) {
        return folder("Camera/Thumbnail/" + devId);
    }

    private static String folder(String name) {
        File dir = new File(TuyaSdk.getApplication().getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
