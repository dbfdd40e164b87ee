package com.tuya.smart.camera.base.activity;

import android.os.Bundle;
import android.view.View;

import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The base of the camera pages: the camera (extra_camera_uuid), whether the page is in front, and a back arrow of
 * the page's own art.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;
    protected boolean isFront;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mDevId is already set if the base's onCreate reaches code
        // that uses it.
        mDevId = getIntent().getStringExtra("extra_camera_uuid");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFront becomes true only after the base has resumed.
        isFront = true;
    }

    @Override
    protected void onPause() {
        // isFront is cleared before the base pauses, so nothing run during the pause sees the page
        // as in front.
        isFront = false;
        super.onPause();
    }

    /** A back arrow with the given icon; clicking it runs the listener, or leaves the page when there is none. */
    protected void setDisplayHomeAsUpEnabled(int iconResId, final View.OnClickListener listener) {
        // Without a toolbar the call does nothing: no icon is set and no listener is attached.
        if (mToolBar == null) {
            return;
        }
        mToolBar.setNavigationIcon(iconResId);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    // ---- face recognition: the face pages close themselves ----

    public void finishActivity() {
        finish();
    }
}
