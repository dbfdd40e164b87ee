package com.tuya.smart.ipc.recognition.view;

import android.content.Intent;

import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

/**
 * The face recognition page.
 */
public interface IFaceDetectView {
    /** The AI service's state; null when the cloud did not tell it. */
    void updateServiceState(FaceServiceStatueBean bean);

    void gotoActivity(Intent intent);

    void showDialog();

    /**
     * count is shown in the dialog as the number of faces waiting.
     */
    void showAddFaceListDialog(int count);

    void setEditColor(int color);
}
