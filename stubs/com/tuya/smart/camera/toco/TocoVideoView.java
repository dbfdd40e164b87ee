// Stand-in for the Tuya TOCO camera SDK's TocoVideoView: written from its callers in this app; a plain surface (no
// video is decoded here).
package com.tuya.smart.camera.toco;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class TocoVideoView extends SurfaceView {

    public TocoVideoView(Context context) {
        super(context);
    }

    public TocoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
