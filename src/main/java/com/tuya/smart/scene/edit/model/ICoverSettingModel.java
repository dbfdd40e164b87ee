package com.tuya.smart.scene.edit.model;

/**
 * The covers a scene can take (message 1 with the list, 2 on an error).
 */
public interface ICoverSettingModel {
    /**
     * Its answer comes later as a message, not as a return value.
     */
    void loadBackgrounds();

    /**
     * Releases the model along with its page.
     */
    void onDestroy();
}
