/*
 * Shows the camera's current motion detection area and lets the user drag a new one over a frame,
 * then saves it. onCreate builds a ScreenNapShotModel that answers through a SafeHandler on the
 * main looper into handleMessage, then asks for the current area. A touch hands the dragged
 * rectangle to the model on lift, and the Save button publishes it. A successful read fills the
 * text view; a set message shows a toast and closes the page.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.cmera.uiview.utils.DensityUtil;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.ipc.panelmore.model.IScreenNapShotModel;
import com.tuya.smart.ipc.panelmore.model.ScreenNapShotModel;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ToastUtils;

/**
 * The motion detection area: a rectangle drawn over the camera's picture (from where the finger goes down to where it
 * comes up); Save sets it on the camera (ScreenNapShotModel).
 */
public class CameraScreenNapShotActivity extends BaseActivity implements Handler.Callback {
    private IScreenNapShotModel mModel;
    private TextView mAreaView;
    /**
     * Where the finger went down, in the frame's coordinates, kept until ACTION_UP to form the
     * rectangle.
     */
    private float mDownX;
    private float mDownY;

    public static Intent getScreenNapShotActivityIntent(String devId, Context context) {
        return new Intent(context, CameraScreenNapShotActivity.class).putExtra("extra_camera_uuid", devId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_screen_napshot_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.ipc_motion_area));
        mModel = new ScreenNapShotModel(this, getIntent().getStringExtra("extra_camera_uuid"),
                new SafeHandler(Looper.getMainLooper(), this));
        mAreaView = findViewById(R.id.tv_motion_area);
        final View frame = findViewById(R.id.camera_motion_area_frame);
        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                    mDownY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Puts the frame's laid-out pixel size into DensityUtil's static WRATIO and
                    // HRATIO. The check keeps a zero size from an unmeasured frame from
                    // overwriting them.
                    if (frame.getWidth() > 0 && frame.getHeight() > 0) {
                        DensityUtil.WRATIO = frame.getWidth();
                        DensityUtil.HRATIO = frame.getHeight();
                    }
                    // Turns the drag into left, top, width and height so any drag direction works:
                    // down at (300, 200) and up at (100, 50) gives x 100, y 50, width 200, height
                    // 150.
                    mModel.setScreenNapShot((int) Math.min(mDownX, event.getX()), (int) Math.min(mDownY, event.getY()),
                            (int) Math.abs(event.getX() - mDownX), (int) Math.abs(event.getY() - mDownY));
                }
                // Returning true consumes ACTION_DOWN, which is what lets the frame get the later
                // ACTION_UP.
                return true;
            }
        });
        findViewById(R.id.btn_motion_area_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.publishScreenNapshot();
            }
        });
        // Asked last, after mAreaView and the listeners are set, so the reply through the handler
        // finds the view ready.
        mModel.getScreenNapShot();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // An arg1 of 0 marks a successful read. Other reads are ignored, so the text keeps its
        // previous value.
        if (msg.what == ScreenNapShotModel.MSG_SCREENSHOT_GET && msg.arg1 == 0) {
            CameraMotionDesignatedScreenBean.Region region = ((CameraMotionDesignatedScreenBean) msg.obj).getRegion0();
            mAreaView.setText(getString(R.string.ipc_motion_area_value, region.getX(), region.getY(), region.getXlen(),
                    region.getYlen()));
        } else if (msg.what == ScreenNapShotModel.MSG_SCREENSHOT_SET) {
            ToastUtils.showToast(this, R.string.success);
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The model is told before super.onDestroy, while the activity still exists.
        mModel.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "CameraScreenNapShotActivity";
    }
}
