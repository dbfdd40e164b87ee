/*
 * Holds one camera's doorbell chime mode and chime run time. init loads the current values from
 * the MQTT camera for each feature it supports. The setters change local state and post UI
 * messages to the handler. setFinal writes the chosen mode, and the time where it applies, back to
 * the device. A chime signal event becomes a MSG_FINISH message.
 */
package com.tuya.smart.camera.whitepanel.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageFactory;

/**
 * 设置门铃提示音
 */

public class CameraChimeModel extends BaseMqttModel implements ICameraChimeModel {
    private static final String TAG = "CameraChimeModel";


    /**
     * These are the handler message codes for a run time change, a selected mode change, and a
     * chime signal result.
     */
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;

    /**
     * NONE means no choice has been made, and setFinal sends nothing while it stays NONE.
     */
    private ChimeMode selectedModel = ChimeMode.NONE;
    private int runTime = 0;
    /**
     * These defaults leave the range unbounded until init reads the device limits.
     */
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public void init() {
        if (mMQTTCamera.isSupportChime()) {
            String value = (String) mMQTTCamera.getChimeValue();
            // A device value that matches none of the three modes keeps selectedModel at NONE.
            if (ChimeMode.MECHIANEL.getDpValue().equals(value))
                selectedModel = ChimeMode.MECHIANEL;
            else if (ChimeMode.DIGITAL.getDpValue().equals(value))
                selectedModel = ChimeMode.DIGITAL;
            else if (ChimeMode.WITHOUT.getDpValue().equals(value))
                selectedModel = ChimeMode.WITHOUT;
        }

        if (mMQTTCamera.isSupportChimeTime()) {
            maxRunTime = (int) mMQTTCamera.getChimeMaxRunTime();
            minRunTime = (int) mMQTTCamera.getChimeMinRunTime();
            runTime = (int) mMQTTCamera.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        if (selectedModel == ChimeMode.NONE)
            return;
        mMQTTCamera.setChimeValue(selectedModel);
        // The run time is written only for the digital chime, and only if the device supports
        // chime time.
        if (selectedModel == ChimeMode.DIGITAL && mMQTTCamera.isSupportChimeTime()) {

            mMQTTCamera.setChimeTimeValue(runTime);
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mMQTTCamera.isSupportChimeTime();
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void setSelectedModel(ChimeMode mode) {
        this.selectedModel = mode;
        // Setting NONE changes the state without posting a button update.
        if (mode != ChimeMode.NONE)
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int time) {
        // An unchanged value posts no message, so repeated identical values do not queue redundant
        // updates.
        if (runTime != time) {
            runTime = time;
            mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 becomes MSG_FINISH with arg 0, and any other status becomes arg 1.
                if (model.getStatus() == 1)
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_FINISH, 0));
                else
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_FINISH, 1));
                break;
        }
    }

}
