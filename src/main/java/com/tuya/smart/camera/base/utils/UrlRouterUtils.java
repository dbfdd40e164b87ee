package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.ipc.localphotovideo.activity.LocalPhotoOrVideoActivity;

/**
 * The camera pages' ways to other camera pages.
 */
public class UrlRouterUtils {

    /** The local album of the camera's snapshots and videos. */
    public static void gotoLocalVideoPhoto(Context context, String devId, int themeId) {
        context.startActivity(new Intent(context, LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", devId));
    }

    /** The TOCO camera's intercom volume page. */
    public static void gotoTocoSetVolumeActivity(Context context, String devId, int themeId) {
        context.startActivity(new Intent(context,
                com.tuya.smart.ipc.camera.tocopanel.activity.CameraTocoDeviceVolumeActivity.class)
                .putExtra("extra_camera_uuid", devId));
    }
}
