// Stand-in for the Tuya camera middleware's CameraStrategy: written from its callers in this app.
package com.tuya.smart.camera.middleware.p2p;

import com.tuya.smart.camera.ipccamerasdk.p2p.CameraP2P;

public class CameraStrategy {

    /** The P2P camera class of an SDK provider (every provider is the simulated camera here). */
    public static Class<?> getCamera(int sdkProvider) {
        return CameraP2P.class;
    }
}
