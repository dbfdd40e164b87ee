// Stand-in for the Tuya TOCO camera SDK's TOCOCameraManager: written from its callers in this app; one camera object per
// device while its pages are open.
package com.tuya.smart.camera.toco;

import android.content.Context;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class TOCOCameraManager {
    private static final TOCOCameraManager INSTANCE = new TOCOCameraManager();
    private final Map<String, TOCOCamera> cameras = new HashMap<>();

    public static TOCOCameraManager getInstance() {
        return INSTANCE;
    }

    public static synchronized ITOCOCamera generateTOCOCamera(Context context, DeviceBean device) {
        TOCOCamera camera = INSTANCE.cameras.get(device.getDevId());
        if (camera == null) {
            camera = new TOCOCamera(device.getDevId());
            INSTANCE.cameras.put(device.getDevId(), camera);
        }
        return camera;
    }

    /** The panel closed: its cameras' sessions end. */
    public synchronized void onDestroyTOCOCamera() {
        for (TOCOCamera camera : cameras.values()) {
            camera.disconnectOnlyP2P();
        }
        cameras.clear();
    }
}
