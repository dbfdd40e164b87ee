/*
 * A horizontal bar of three equal-width icon buttons (play, snapshot and record) made by
 * ChildViews, with fixed ids that callers use through getChildView to attach listeners.
 * allViewenable enables or disables every button together. recordState marks the record button as
 * selected while recording.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.camera.blackpanel.R;

/**
 * The playback's control bar under the video: play/pause, snapshot and record.
 */
public class CameraCloudVideoController extends LinearLayout {

    public CameraCloudVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        ChildViews.add(this, R.id.iv_cloud_play, R.drawable.camera_new_play, "play");
        ChildViews.add(this, R.id.iv_cloud_snapshot, R.drawable.camera_operation_photo_selector, "snapshot");
        ChildViews.add(this, R.id.iv_cloud_record, R.drawable.camera_operation_record_selector, "record");
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void allViewenable(boolean enable) {
        for (int i = 0; i < getChildCount(); i++) {
            // ChildViews.enable also sets the alpha to 0.5 when disabling, so disabled buttons
            // look dimmed.
            ChildViews.enable(getChildAt(i), enable);
        }
    }

    public void recordState(boolean recording) {
        // The selected state only switches the record selector's image; the other buttons stay as
        // they are.
        findViewById(R.id.iv_cloud_record).setSelected(recording);
    }
}
