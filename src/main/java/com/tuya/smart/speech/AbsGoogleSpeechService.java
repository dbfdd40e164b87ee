/*
 * Declares a speech service that can give a chat model in two forms, an older IChatModel and an
 * ITuyaChatModel. It also reports whether Google services are available on a given context.
 */
package com.tuya.smart.speech;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.speech.model.IChatModel;
import com.tuya.smart.speech.model.ITuyaChatModel;

import unnamed.BaseSpeechService;

public abstract class AbsGoogleSpeechService extends BaseSpeechService {

    public abstract IChatModel getOldSpeechModel(final Context context, SafeHandler mHandler, LoaderManager loaderManager);

    public abstract ITuyaChatModel getSpeechModel(final Context context, SafeHandler mHandler, LoaderManager loaderManager);

    public abstract boolean isSupportGoogleService(Context context);
}
