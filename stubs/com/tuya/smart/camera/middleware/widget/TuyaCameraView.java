// Stand-in for the Tuya camera middleware's TuyaCameraView: written from its callers in this app. No video is decoded here:
// the monitor is a plain black view.
package com.tuya.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TuyaCameraView extends FrameLayout {

    public interface CreateVideoViewCallback {
        void onCreated(Object monitor);

        void videoViewClick();
    }

    private CreateVideoViewCallback callback;

    public TuyaCameraView(Context context) {
        super(context);
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        this.callback = callback;
    }

    /** Makes the monitor view and hands it to the callback, which gives it to the camera. */
    public void createVideoView(int sdkProvider) {
        View monitor = new View(getContext());
        monitor.setBackgroundColor(Color.BLACK);
        monitor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.videoViewClick();
                }
            }
        });
        removeAllViews();
        addView(monitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onCreated(monitor);
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
