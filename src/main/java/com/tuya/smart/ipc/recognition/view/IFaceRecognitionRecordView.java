/*
 * Given the whole list of records after each page or deletion, short tips, and screens to open.
 */
package com.tuya.smart.ipc.recognition.view;

import android.content.Intent;

import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;

import java.util.List;

/**
 * The home's recognition records.
 */
public interface IFaceRecognitionRecordView {
    void loadFaceRecord(List<FaceRecordAllBean> records);

    void showTip(String message);

    void gotoActivity(Intent intent);
}
