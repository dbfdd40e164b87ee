/*
 * Adds an activity start that returns a result, leaving with a code, toasts, and two dialogs.
 */
package com.tuya.smart.ipc.old.panelmore.view;

import android.content.Intent;

/**
 * The old camera settings page.
 */
public interface ICameraSettingView extends IBaseListView {
    void gotoActivity(Intent intent, int requestCode);

    void exit(int code);

    void showToast(int resId);

    void showPIRDialog();

    void showMotionTrackingDialog();
}
