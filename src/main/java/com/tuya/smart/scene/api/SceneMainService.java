package com.tuya.smart.scene.api;

/**
 * The scene module's service: names the Activity that shows a scene running (none registered: the default one shows).
 */
public abstract class SceneMainService {
    /**
     * The name of the Activity to open while a scene runs.
     */
    public abstract String getSceneExecuteActivity();
}
