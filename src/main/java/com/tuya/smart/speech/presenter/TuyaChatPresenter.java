/*
 * Owns a TuyaVoiceChatModel built on the base presenter's mHandler, so the model's results come
 * back as Messages to handleMessage. handleMessage turns each code into a CommandMsgBean and a
 * view callback. startVoice checks the microphone permission before the model listens. onDestroy
 * tears down the base presenter first, then the model.
 */
package com.tuya.smart.speech.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.CommandMsgBean;
import com.tuya.smart.speech.model.ITuyaChatModel;
import com.tuya.smart.speech.view.ITuyaChatView;

import unnamed.TuyaVoiceChatModel;

/**
 * The Tuya streaming voice: hands the mic to {@link TuyaVoiceChatModel} and its answers (1 record start, 2 record end,
 * 4 recognised text, 5 record or recognition error, 6 reply, 7 reply failure, 8 keep session) to the screen.
 */
public class TuyaChatPresenter extends BasePresenter {
    private final Context context;
    private final ITuyaChatView view;
    private final ITuyaChatModel model;

    public TuyaChatPresenter(Context context, ITuyaChatView view) {
        super(context);
        this.context = context;
        this.view = view;
        model = new TuyaVoiceChatModel(context, mHandler);
    }

    public void startVoice() {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Without permission the model never starts; the view gets a tip and treats it as a
            // failed recognition.
            view.recognizeFail(new CommandMsgBean(context.getString(R.string.voice_nopermissions_contentaz), CommandMsgBean.COMMAND_TIP));
            return;
        }
        model.startListen();
    }

    public void stopVoice() {
        model.stopListen();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message must carry a Result or null in obj; codes 4, 6, 7 and 8 read it, so they
        // need a non-null Result.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case 1:
                view.recordStart(new CommandMsgBean(context.getString(R.string.speech_listening), CommandMsgBean.COMMAND_TIP));
                break;
            case 2:
                view.recordStop();
                break;
            case 4:
                view.recognizeSuccess(new CommandMsgBean((String) result.getObj(), CommandMsgBean.COMMAND_MSG));
                break;
            case 5:
                view.recognizeFail(new CommandMsgBean(context.getString(R.string.voice_time_error), CommandMsgBean.COMMAND_TIP));
                break;
            case 6:
                view.commandResultSuccess(new CommandMsgBean((String) result.getObj(), CommandMsgBean.COMMAND_RESULT));
                break;
            case 7:
                view.commandResultFail(new CommandMsgBean(result.getError(), CommandMsgBean.COMMAND_RESULT));
                break;
            case 8:
                // The Result must hold a Boolean here; a null object would fail on unboxing.
                view.nextSpeechIsContinue((Boolean) result.getObj());
                break;
            // Other codes, such as 3, change nothing on screen.
            default:
                break;
        }
        // Each message is still passed to the base presenter after the view is updated.
        return super.handleMessage(msg);
    }

    /**
     * The cast holds because the constructor always builds a TuyaVoiceChatModel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TuyaVoiceChatModel) model).onDestroy();
    }
}
