/*
 * A full-screen horizontal bar of snapshot, record and sound buttons.
 * allControllerEnableByPlayState enables or dims all three together from the play state. While
 * recording, recordState selects the record button and disables snapshot and sound, leaving record
 * usable so the recording can be stopped. Calling allControllerEnableByPlayState(true) during a
 * recording re-enables snapshot and sound, so call recordState last.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The full-screen bar: snapshot, record and sound.
 */
public class CameraFullScreenOperateLayout extends LinearLayout {

    public CameraFullScreenOperateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ChildViews.add(this, R.id.camera_full_snapshot_btn, R.drawable.camera_operation_photo_selector, "snapshot");
        ChildViews.add(this, R.id.camera_full_record_btn, R.drawable.camera_operation_record_selector, "record");
        ChildViews.add(this, R.id.camera_full_talk_btn, R.drawable.camera_mute, "sound");
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void allControllerEnableByPlayState(boolean playing) {
        for (int i = 0; i < getChildCount(); i++) {
            ChildViews.enable(getChildAt(i), playing);
        }
    }

    public void recordState(boolean recording) {
        findViewById(R.id.camera_full_record_btn).setSelected(recording);
        // The flag is inverted: recording true disables the other two buttons.
        otherControllerEnableByRecordState(!recording);
    }

    public void otherControllerEnableByRecordState(boolean enable) {
        ChildViews.enable(findViewById(R.id.camera_full_snapshot_btn), enable);
        ChildViews.enable(findViewById(R.id.camera_full_talk_btn), enable);
    }
}
