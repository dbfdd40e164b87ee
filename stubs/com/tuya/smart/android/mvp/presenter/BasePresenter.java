// Stand-in for the Tuya SDK's MVP base presenter: written from its callers in this app; its handler runs messages on the main looper.
package com.tuya.smart.android.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

public class BasePresenter implements Handler.Callback {
    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
    }

    public BasePresenter(Context context) {
        this();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
