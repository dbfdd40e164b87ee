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
        // The album reads the camera's id from extra_camera_uuid, the key every page here is
        // given.
        context.startActivity(new Intent(context, LocalPhotoOrVideoActivity.class).putExtra("extra_camera_uuid", devId));
    }

    // ---- camset: the settings pages' ways out ----

    /** The camera's firmware page (route camera_ota). */
    public static void gotoOTAPanel(Context context, String devId, int themeId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("extra_camera_uuid", devId);
        // camera_ota names the page. The camera id travels in the bundle under extra_camera_uuid.
        unnamed.UrlRouter.execute(unnamed.UrlRouter.makeBuilder(context, "camera_ota", bundle));
    }

    /** The faces the camera recognised in the current home (route camera_face_recognition). */
    public static void gotoFaceRecogition(Context context, String devId, int themeId) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("extra_camera_uuid", devId);
        unnamed.UrlRouter.execute(unnamed.UrlRouter.makeBuilder(context, "camera_face_recognition", bundle));
    }

    /** A cloud service's web page (cloud storage, the AI service) in the web container. */
    public static void gotoCloudHybridActivity(String url) {
        // No caller context is given, so the page opens from ServiceLocator's context.
        unnamed.UrlRouter.open(unnamed.ServiceLocator.getContext(), url);
    }

    /** The camera's settings: the new page when the cloud configured version 2, else the old one. */
    public static void gotoCameraSetting(Context context, String devId) {
        // The version is compared as a string. Any other value, null included, opens the old page.
        if ("2".equals(CameraUIThemeUtils.getSettingPanelVersion(context, devId))) {
            context.startActivity(com.tuya.smart.ipc.panelmore.activity.CameraSettingActivity
                    .getCameraSettingActivityIntent(devId, context));
        } else {
            context.startActivity(com.tuya.smart.ipc.old.panelmore.activity.CameraSettingActivity
                    .getCameraSettingActivityIntent(devId, context));
        }
    }

    /** The motion detection page of the old settings. */
    public static void gotoOldCameraMotionActivity(Context context, String devId, int themeId) {
        // The class is named as a string, so renaming MotionMonitorActivity is not caught at
        // compile time.
        context.startActivity(new Intent().setClassName(context, "com.tuya.smart.ipc.old.panelmore.activity.MotionMonitorActivity")
                .putExtra("extra_camera_uuid", devId));
    }

    /** The TOCO camera's intercom volume page. */
    public static void gotoTocoSetVolumeActivity(Context context, String devId, int themeId) {
        context.startActivity(new Intent(context,
                com.tuya.smart.ipc.camera.tocopanel.activity.CameraTocoDeviceVolumeActivity.class)
                .putExtra("extra_camera_uuid", devId));
    }
}
