/*
 * Declares a speech service that returns an IChatModel created from a context, a SafeHandler and a
 * LoaderManager.
 */
package com.tuya.smart.speech;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.model.IChatModel;

import unnamed.BaseSpeechService;

public abstract class AbsTuyaSpeechService extends BaseSpeechService {

    public abstract IChatModel getSpeechModel(final Context context, SafeHandler mHandler, LoaderManager loaderManager);
}
