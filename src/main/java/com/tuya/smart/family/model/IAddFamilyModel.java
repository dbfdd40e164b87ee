package com.tuya.smart.family.model;

import java.util.List;

/**
 * Creates or edits a home, with its suggested rooms.
 */
public interface IAddFamilyModel {
    /**
     * Loads the suggested room names for a new home.
     */
    void queryDefaultRoomList();

    /**
     * lon comes before lat; roomList holds room names.
     */
    void createFamily(String familyName, double lon, double lat, String address, List<String> roomList);

    void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> roomList, boolean isEdit);

    void onDestroy();
}
