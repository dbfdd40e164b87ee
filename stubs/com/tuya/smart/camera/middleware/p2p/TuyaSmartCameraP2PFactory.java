// Stand-in for the Tuya camera middleware's TuyaSmartCameraP2PFactory: written from its callers in this app.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.CameraP2P;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;

/** Hands out the P2P camera of a device; one at a time, as the app opens one camera panel at a time. */
public class TuyaSmartCameraP2PFactory {
    private static CameraP2P camera;
    private static String cameraDevId;

    public static synchronized ICameraP2P generateTuyaSmartCamera(String devId) {
        if (camera == null || !devId.equals(cameraDevId)) {
            camera = new CameraP2P(devId);
            cameraDevId = devId;
        }
        return camera;
    }

    public static synchronized void onDestroyTuyaSmartCamera() {
        if (camera != null) {
            camera.destroyP2P();
        }
        camera = null;
        cameraDevId = null;
    }
}
