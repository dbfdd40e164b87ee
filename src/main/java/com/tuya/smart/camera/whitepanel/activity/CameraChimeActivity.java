/*
 * The model holds the chime state; this page reads it to draw and writes the user's choices into
 * it. Clicks on the three chime choices and moves of the seek bar go to the model, which posts
 * messages through a SafeHandler on the main looper. handleMessage redraws on the update messages
 * and finishes with RESULT_OK on a successful MSG_FINISH. The seek bar works in offsets from the
 * model's minimum run time.
 */
package com.tuya.smart.camera.whitepanel.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.whitepanel.R;
import com.tuya.smart.camera.whitepanel.model.CameraChimeModel;
import com.tuya.smart.camera.whitepanel.model.ICameraChimeModel;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ToastUtils;

/**
 * The doorbell chime page the white panel opens when the chime is not set yet: the chime's type and, for a digital
 * chime, how long it rings; Save sets them on the doorbell (CameraChimeModel).
 */
public class CameraChimeActivity extends BaseActivity implements android.os.Handler.Callback {
    private ICameraChimeModel mModel;
    private View mMechanical;
    private View mDigital;
    private View mWithout;
    private SeekBar mTimeBar;
    private TextView mTimeView;
    private View mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_chime_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.camlive_chime_title));
        // The handler's callback is this activity, so the model's messages run on the main thread
        // in handleMessage.
        mModel = new CameraChimeModel(this, new SafeHandler(Looper.getMainLooper(), this),
                getIntent().getStringExtra("extra_camera_uuid"));
        mModel.init();
        mMechanical = chooser(R.id.tv_chime_mechanical, ChimeMode.MECHIANEL);
        mDigital = chooser(R.id.tv_chime_digital, ChimeMode.DIGITAL);
        mWithout = chooser(R.id.tv_chime_without, ChimeMode.WITHOUT);
        mTimeBar = findViewById(R.id.sb_chime_time);
        mTimeView = findViewById(R.id.tv_chime_time);
        mSave = findViewById(R.id.btn_chime_save);
        // Offsets from the minimum run time: with min 5, max 30 and run time 10, the bar has max
        // 25 and progress 5.
        mTimeBar.setMax(mModel.getMaxRunTime() - mModel.getMinRunTime());
        mTimeBar.setProgress(mModel.getRunTime() - mModel.getMinRunTime());
        // The listener is attached after the initial setProgress, so setup does not write the run
        // time back. After that, every change writes progress + min, whether it comes from the
        // user or from code.
        mTimeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mModel.setRunTime(progress + mModel.getMinRunTime());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only asks the model to apply the choice; the page reacts when MSG_FINISH
                // arrives.
                mModel.setFinal();
            }
        });
        showChoice();
    }

    /**
     * A click only tells the model; the choice is drawn when a model message makes showChoice run.
     */
    private View chooser(int id, final ChimeMode mode) {
        View view = findViewById(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModel.setSelectedModel(mode);
            }
        });
        return view;
    }

    private void showChoice() {
        ChimeMode mode = mModel.getSelectedModel();
        // Exactly the matching choice is selected; with NONE no choice is selected and Save is
        // disabled.
        mMechanical.setSelected(mode == ChimeMode.MECHIANEL);
        mDigital.setSelected(mode == ChimeMode.DIGITAL);
        mWithout.setSelected(mode == ChimeMode.WITHOUT);
        mSave.setEnabled(mode != ChimeMode.NONE);
        // The run time is offered only for a digital chime whose model supports it.
        int timeVisibility = mode == ChimeMode.DIGITAL && mModel.isSupportRunTime() ? View.VISIBLE : View.GONE;
        mTimeBar.setVisibility(timeVisibility);
        mTimeView.setVisibility(timeVisibility);
        // The text is set even while hidden, so it is current when it shows.
        mTimeView.setText(getString(R.string.camlive_chime_time, mModel.getRunTime()));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraChimeModel.MSG_UPDATE_BUTTON:
            case CameraChimeModel.MSG_UPDATE_TIME:
                showChoice();
                return true;
            case CameraChimeModel.MSG_FINISH:
                // arg1 0 returns RESULT_OK to the page that started this one for a result; any
                // other value keeps the page open with a failure toast.
                if (msg.arg1 == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(this, R.string.fail);
                }
                return true;
            default:
                // Returning false leaves other messages to the handler's default processing.
                return false;
        }
    }

    @Override
    public String getPageName() {
        return "CameraChimeActivity";
    }

    @Override
    protected void onDestroy() {
        // Lets the model release its resources before the activity is torn down.
        mModel.onDestroy();
        super.onDestroy();
    }
}
