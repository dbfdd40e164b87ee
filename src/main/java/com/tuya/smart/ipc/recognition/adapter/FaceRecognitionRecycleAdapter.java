package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;

import com.tuya.smart.ipc.recognition.bean.FaceRecordAllBean;

import java.util.List;

/**
 * The home's recognition records: when, who and by which camera.
 */
public class FaceRecognitionRecycleAdapter extends RecordAdapter<FaceRecordAllBean> {

    /** Told a click on a record (is_select: the list is in its edit state). */
    public interface ClickDelegate {
        void clickItem(boolean is_select, FaceRecordAllBean faceRecordBean);
    }

    private ClickDelegate clickDelegate;

    public FaceRecognitionRecycleAdapter(Context context, List<FaceRecordAllBean> records) {
        super(context, records);
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    @Override
    String describe(FaceRecordAllBean record) {
        // Reads as "name · camera name". A null part prints as "null".
        return record.getName() + " · " + record.getDevName();
    }

    @Override
    void clicked(boolean editState, FaceRecordAllBean record) {
        if (clickDelegate != null) {
            clickDelegate.clickItem(editState, record);
        }
    }
}
