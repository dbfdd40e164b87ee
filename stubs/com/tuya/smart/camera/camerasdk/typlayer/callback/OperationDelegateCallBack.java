// Stand-in for the Tuya camera SDK's OperationDelegateCallBack: written from its callers in this app.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

/** The answer to one camera operation; it arrives later on the main looper. */
public interface OperationDelegateCallBack {
    void onSuccess(int sessionId, int requestId, String data);

    void onFailure(int sessionId, int requestId, int errCode);
}
