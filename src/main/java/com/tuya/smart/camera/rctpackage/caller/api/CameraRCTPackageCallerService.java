package com.tuya.smart.camera.rctpackage.caller.api;

import com.facebook.react.ReactPackage;

/**
 * The camera module's service: the RN package of a camera panel (looked up through ServiceLocator by the panel hosts).
 */
public abstract class CameraRCTPackageCallerService {
    /**
     * Abstract: the panel hosts get an implementation through ServiceLocator.
     */
    public abstract ReactPackage createCameraRCTPackage();
}
