// Stand-in for the Tuya SDK's MVP base model: written from its callers in this app; results go to the presenter's handler as Result messages.
package com.tuya.smart.android.mvp.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;

public class BaseModel {
    protected Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    public BaseModel(Context context) {
        this(context, null);
    }

    protected void resultSuccess(int what, Object obj) {
        Result result = new Result();
        result.setObj(obj);
        send(what, result);
    }

    protected void resultError(int what, String errorCode, String errorMsg) {
        send(what, new Result(errorCode, errorMsg));
    }

    private void send(int what, Result result) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, result));
        }
    }

    public void onDestroy() {
    }
}
