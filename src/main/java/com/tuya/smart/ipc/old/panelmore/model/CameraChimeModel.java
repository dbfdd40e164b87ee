/*
 * Holds the chime mode and run-time selection for a device. init fills them from the device, the
 * setters change them and notify the UI through the handler, and setFinal writes them back to the
 * device. The mode stays NONE unless the device value matches one of three known modes, and
 * setFinal writes nothing while it is NONE. When the device lacks chime-time support, the run-time
 * bounds keep their defaults of 0 and Integer.MAX_VALUE. Chime signal events are turned into
 * MSG_FINISH messages for the handler.
 */
package com.tuya.smart.ipc.old.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import unnamed.MessageFactory;

public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {

    private final static String TAG = "CameraChimeModel";
    /**
     * Message codes sent to the handler: the time changed, a mode was chosen, or the chime signal
     * finished.
     */
    public  final static int MSG_UPDATE_TIME = 101;
    public  final static int MSG_UPDATE_BUTTON = 102;
    public  final static int MSG_FINISH = 103;
    private ChimeMode selectedModel = ChimeMode.NONE;
    private int runTime = 0;
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
    }

    @Override
    public void init() {
        if(mMQTTCamera.isSupportChime()) {
            // The device value is compared as text with each mode's dp value; if none match, the
            // current selection is kept.
            String modelStr = String.valueOf(mMQTTCamera.getChimeValue());
            if(ChimeMode.MECHIANEL.getDpValue().equals(modelStr)) {
                selectedModel = ChimeMode.MECHIANEL;
            } else if(ChimeMode.DIGITAL.getDpValue().equals(modelStr)) {
                selectedModel = ChimeMode.DIGITAL;
            } else if(ChimeMode.WITHOUT.getDpValue().equals(modelStr)) {
                selectedModel = ChimeMode.WITHOUT;
            }

        }

        if(mMQTTCamera.isSupportChimeTime()) {
            // Bounds and the current run time are cast to int and are read only when the device
            // supports chime time.
            maxRunTime = (int)mMQTTCamera.getChimeMaxRunTime();
            minRunTime = (int)mMQTTCamera.getChimeMinRunTime();
            runTime = (int)mMQTTCamera.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        L.i(TAG, "model = "+ selectedModel+ " runtime = "+ runTime);
        // If no mode has been chosen, nothing is written, not even the run time.
        if(selectedModel == ChimeMode.NONE) return;
        mMQTTCamera.setChimeValue(selectedModel);
        // The run time is written only for DIGITAL mode and only when the device supports it.
        if(selectedModel == ChimeMode.DIGITAL && mMQTTCamera.isSupportChimeTime()) {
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
    public void setSelectedModel(ChimeMode selectedModel) {
        this.selectedModel = selectedModel;
        L.i(TAG, "model = "+ selectedModel);

        // Choosing NONE stores the value but does not ask the UI to update the button.
        if (selectedModel != ChimeMode.NONE) {
            mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
        }
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int runTime) {
        // Setting the same value again produces no log and no MSG_UPDATE_TIME. The value is stored
        // as given, without applying the min and max bounds.
        if(this.runTime != runTime) {
            this.runTime = runTime;
            L.i(TAG, "set runtime = "+ runTime);
            mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base class handles the event first; any action other than CHIME_SIGNAL is ignored
        // here.
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 maps to argument 0, and any other status maps to 1.
                if (model.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_FINISH, 0));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessageWithArg(MSG_FINISH, 1));
                }
                break;
        }

    }
}
