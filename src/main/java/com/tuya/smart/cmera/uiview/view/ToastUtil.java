/*
 * Static toast helpers that all hand off to ToastUtils; the tip variants accept an image, offsets,
 * gravity and duration, but none of these values is passed on.
 */
package com.tuya.smart.cmera.uiview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ToastUtils;

public class ToastUtil {

    @SuppressLint("StaticFieldLeak")
    private static ImageView imageView;

    @SuppressLint("StaticFieldLeak")
    private static TextView textView;

    protected static Toast viewToast;

    /**
     * A null context fails here with a RuntimeException before the resource is resolved.
     */
    public static void showToast(Context appContext, int resId) {
        if (appContext == null) {
            throw new RuntimeException("context is null");
        }
        showToast(appContext, appContext.getString(resId));
    }

    public static void showToast(Context context, String message) {
        // The message is shown with the application context taken from the given one; context must
        // be non-null.
        ToastUtils.showToast(context.getApplicationContext(), message);

    }

    public static void showTipToast(Context appContext, int resId, int imgId) {
        showTipToast(appContext, resId, imgId, 0, Gravity.CENTER, 0, 0);
    }

    /**
     * Only context and resId are passed on, so the remaining parameters have no effect.
     */
    public static void showTipToast(Context context, int resId, int imgId, int yoffset, int gravity, int xoffset, int duration) {
        ToastUtils.showToast(context, resId);
    }

}
