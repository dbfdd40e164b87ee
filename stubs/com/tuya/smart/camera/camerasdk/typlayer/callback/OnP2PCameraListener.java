// Stand-in for the Tuya camera SDK's OnP2PCameraListener: written from its callers in this app. The simulated camera
// decodes no video, so no frames arrive; a lost session is reported.
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void receiveFrameDataForMediaCodec(int cameraId, byte[] buffer, int length, int isKey, byte[] header, boolean ispps, int type);

    void onReceiveFrameYUVData(int cameraId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int fps,
                               int type, long timestamp, long czTimestamp, long czDiffTs, Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);
}
