package com.tuya.kookong;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tuya.smart.panelapi.AbsKookongService;

/**
 * The Kookong IR module: the air conditioner remote module ("KKACZipManagerV2") of the IR panels; it has no module of
 * its own for the Kookong SDK's other devices.
 */
public class KookongService extends AbsKookongService {

    /**
     * The only module this service makes: the air conditioner remote module, built fresh on each
     * call.
     */
    @Override
    public NativeModule getBaseAcManager(ReactApplicationContext reactContext) {
        return new BaseACManager(reactContext);
    }

    /**
     * No module backs the Kookong SDK manager, so a caller of this method always gets null.
     */
    @Override
    public NativeModule getKookongSdkManager(ReactApplicationContext reactContext) {
        return null;
    }
}
