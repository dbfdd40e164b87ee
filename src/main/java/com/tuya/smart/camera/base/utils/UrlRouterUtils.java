package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

/**
 * The camera pages' ways to other camera pages.
 */
public class UrlRouterUtils {

    /** The local album of the camera's snapshots and videos. */
    public static void gotoLocalVideoPhoto(Context context, String devId) {
        context.startActivity(new Intent(context, LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", devId));
    }
}
