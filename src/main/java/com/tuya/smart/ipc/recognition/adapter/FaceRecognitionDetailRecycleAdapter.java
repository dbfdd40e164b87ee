package com.tuya.smart.ipc.recognition.adapter;

import android.content.Context;

import com.tuya.smart.ipc.recognition.bean.FaceRecordBean;

import java.util.List;

/**
 * A face's recognition records: when and by which camera it was seen.
 */
public class FaceRecognitionDetailRecycleAdapter extends RecordAdapter<FaceRecordBean> {

    /** Told a click on a record (isSelect: the list is in its edit state). */
    public interface ClickDelegate {
        void clickItem(boolean isSelect, FaceRecordBean faceRecordBean);
    }

    private ClickDelegate clickDelegate;

    public FaceRecognitionDetailRecycleAdapter(Context context, List<FaceRecordBean> records) {
        super(context, records);
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    @Override
    String describe(FaceRecordBean record) {
        // The row shows only the camera name beside the time.
        return record.getDevName();
    }

    @Override
    void clicked(boolean editState, FaceRecordBean record) {
        // Without a delegate, clicks in the edit state still toggle the selection but are not
        // reported.
        if (clickDelegate != null) {
            clickDelegate.clickItem(editState, record);
        }
    }
}
