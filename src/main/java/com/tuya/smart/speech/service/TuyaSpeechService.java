package com.tuya.smart.speech.service;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.AbsTuyaSpeechService;
import com.tuya.smart.speech.model.IChatModel;

import unnamed.VoiceChatModel;

/**
 * The Tuya speech engine: hold to talk, the recording is recognised and run as a command by the Tuya cloud.
 */
public class TuyaSpeechService extends AbsTuyaSpeechService {

    /**
     * Only the context and the handler reach VoiceChatModel; loaderManager is not used, and every
     * call builds a new model.
     */
    @Override
    public IChatModel getSpeechModel(Context context, SafeHandler mHandler, LoaderManager loaderManager) {
        return new VoiceChatModel(context, mHandler);
    }
}
