package com.tuya.smart.tuyaconfig.base.model;

/**
 * Loads the current home's rooms for the pairing success page (message 5 with the rooms, 6 on failure).
 */
public interface IBindDeviceSucModel {
    /**
     * Answers arrive as message 5 with the rooms, or 6 on failure.
     */
    void loadRoomList();

    /**
     * Ends the model's work when the success page goes away.
     */
    void onDestroy();
}
