package com.tuya.smart.scene.action.model;

/**
 * The devices and groups a scene action or condition can use, by room.
 */
public interface IDeviceChooseModel {
    void loadDevices(int type);

    /**
     * Loads the sub-devices under the mesh with this id.
     */
    void loadMeshSubDevices(String meshId);

    String getUiid(String devId);

    void onDestroy();
}
